/*
 * Lists the train cancel reasons in a Material dialog and passes the tapped reason's text, not its
 * position, to the registered listener.
 */
package com.solberio.android.user.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Asks why a train order is cancelled; the reason tapped goes to the listener.
 */
public class TrainCancelReasonDialog extends DialogFragment {

    public interface OnSelectedListener {
        void OnSelected(String text);
    }

    /**
     * Set through setOnSelectedListener and not kept if the fragment is recreated; while it is
     * null, a tap reports nothing.
     */
    private OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity()).title(R.string.train_cancel_reason_title)
                .items(R.array.train_cancel_reasons).negativeText(R.string.cancel)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            // Sends the displayed string, so the caller receives whatever text the
                            // resource array holds for the current configuration.
                            listener.OnSelected(text.toString());
                        }
                    }
                }).build();
    }
}
