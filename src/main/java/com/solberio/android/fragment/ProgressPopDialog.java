/*
 * Shows a progress dialog whose text is set beforehand through setMessage: onCreateDialog inflates
 * the progress layout, puts the message into its text view and wraps that view in a dialog built
 * by ViewHelper. When the fragment is destroyed, it is handed to LeakCanary so a retained instance
 * gets reported.
 */
package com.solberio.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.helper.ViewHelper;
import com.squareup.leakcanary.RefWatcher;

public class ProgressPopDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog, so setMessage must be called before the dialog is shown; a null
     * message leaves the text empty.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressLint("InflateParams")
    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.progress_layout, null, false);
        TextView textView = (TextView) popupView.findViewById(R.id.text);
        textView.setText(message);
        return ViewHelper.buildDialog(getActivity(), -1, popupView, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
