/*
 * The caller sets the text and listener before showing the dialog, and onCreateDialog reads both
 * only when the dialog is built. A null text is shown as empty content.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Asks the user to confirm a text; OK calls the listener, cancel just closes.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    private String text;
    private OnConfirmedListener listener;

    public void setText(String text) {
        this.text = text;
    }

    public void setListener(OnConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity()).content(text == null ? "" : text)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // With no listener set, OK only closes the dialog, just as cancel does.
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                }).build();
    }
}
