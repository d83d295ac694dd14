/*
 * Builds a list dialog of the dispute reasons; a tapped row's zero-based index becomes a one-based
 * code for the listener set on the fragment, and the cancel button reports nothing.
 */
package com.solberio.android.user.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Asks what the user disputes about a finished ride. The listener gets the dissent code that
 * OrderDissentRequest sends: 1 to 3, the position in R.array.taxi_dissent_reasons plus one.
 */
public class TaxiDissentReasonDialog extends DialogFragment {

    /**
     * A plain field, so a fragment that Android recreates starts without a listener until the
     * caller sets one again.
     */
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void OnSelected(int dissent);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.taxi_dissent_title)
                .items(R.array.taxi_dissent_reasons)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // With no listener set, a pick is simply dropped.
                        if (onSelectedListener != null) {
                            // For example, the first reason (index 0) is sent as code 1, and the
                            // third (index 2) as code 3.
                            onSelectedListener.OnSelected(which + 1);
                        }
                    }
                }).build();
    }
}
