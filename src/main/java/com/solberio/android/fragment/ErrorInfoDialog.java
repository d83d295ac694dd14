/*
 * The caller sets the text before showing, and onCreateDialog reads it once, showing a null text
 * as empty. OK only closes the dialog, as no button callback is attached.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Shows an error text with an OK button.
 */
public class ErrorInfoDialog extends DialogFragment {

    private String errorText;

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity()).content(errorText == null ? "" : errorText)
                .positiveText(R.string.ok).build();
    }
}
