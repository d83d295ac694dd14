/*
 * Shows a title with the version name, the update notes and two buttons. Only the positive button
 * reaches the listener; the negative one only closes. The setters just store values, which
 * onCreateDialog reads, so call them before showing.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Offers a newer version of the app with its notes: Update tells the listener, which downloads
 * appUrl; Later only closes.
 */
public class UpdateDialogFragment extends DialogFragment {

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    private String text;
    private String appUrl;
    /**
     * A null versionName is shown as "" in the title, and a null text gives empty content.
     */
    private String versionName;
    private OnConfirmedListener onConfirmedListener;

    public void setText(String text) {
        this.text = text;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        this.onConfirmedListener = listener;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(String.format(getString(R.string.update_title), versionName == null ? "" : versionName))
                .content(text == null ? "" : text)
                .positiveText(R.string.update_now)
                .negativeText(R.string.update_later)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // With no listener, Update closes the dialog without anything else
                        // happening.
                        if (onConfirmedListener != null) {
                            onConfirmedListener.onConfirmed();
                        }
                    }
                })
                .build();
    }
}
