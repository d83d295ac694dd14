/*
 * The caller sets the title and adapter before showing. The dialog wraps a ListView bound to that
 * adapter as its custom view and adds only a cancel button.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * A titled dialog that shows a list adapter's rows.
 */
public class ListDialogFragment extends DialogFragment {

    private int titleResId;
    private ListAdapter adapter;

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The adapter is bound as given; a null adapter shows an empty list.
        listView.setAdapter(adapter);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .customView(listView, false)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue);
        // A title of 0 means none was set, so the dialog has no title.
        if (titleResId != 0) {
            builder.title(titleResId);
        }
        return builder.build();
    }
}
