/*
 * Builds its own spinner-and-text view in code and keeps message and loading in fields, so
 * setMessage and the two result calls work before or after the dialog exists. loadSuccess posts a
 * delayed close on the main thread. autoDismissed marks that close, so onDismiss calls the
 * auto-dismiss listener only for it. loadFailed hides the spinner and lets the user cancel.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message while a request runs. loadSuccess shows the outcome and closes the
 * dialog after a moment (then the auto-dismiss listener runs); loadFailed shows the error and
 * leaves the dialog for the user to close.
 */
public class ProgressDialog extends DialogFragment {

    /**
     * Delay in milliseconds before loadSuccess closes the dialog.
     */
    private static final long AUTO_DISMISS_DELAY = 1500;

    /**
     * Bound to the main looper, so the delayed close always runs on the UI thread, whatever thread
     * calls loadSuccess.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String message;
    /**
     * True until a result arrives; showState hides the spinner once it is false.
     */
    private boolean loading = true;
    private ProgressBar progressBar;
    private TextView textView;
    private DialogInterface.OnDismissListener onAutoDismissListener;
    /**
     * Set only by the delayed close. It keeps a close by the user or by other code from calling
     * the auto-dismiss listener.
     */
    private boolean autoDismissed;

    public void setMessage(String message) {
        this.message = message;
        // Before onCreateDialog the view does not exist yet; the stored message is applied by
        // showState then.
        if (textView != null) {
            textView.setText(message);
        }
    }

    public void setInfo(String info) {
        setMessage(info);
    }

    public void setOnAutoDismissListener(DialogInterface.OnDismissListener listener) {
        onAutoDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp turned into pixels. At density 2.0 this gives 48 px, and the text is indented by
        // half of that.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(getActivity());
        textView = new TextView(getActivity());
        textView.setPadding(padding / 2, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(textView);
        // Applies any message or result set before the dialog was built.
        showState();
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }

    public void loadSuccess(String msg) {
        showResult(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoDismissed = true;
                // With no dialog showing, onDismiss would never run, so the listener is called
                // directly with a null dialog.
                if (getDialog() == null) {
                    if (onAutoDismissListener != null) {
                        onAutoDismissListener.onDismiss(null);
                    }
                } else {
                    // Allows the close even after the activity has saved its state. onDismiss then
                    // sees autoDismissed and calls the listener.
                    dismissAllowingStateLoss();
                }
            }
        }, AUTO_DISMISS_DELAY);
    }

    public void loadFailed(String msg) {
        showResult(msg);
        setCancelable(true);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    private void showResult(String msg) {
        message = msg;
        loading = false;
        showState();
    }

    private void showState() {
        // Before the views exist, nothing is drawn; the fields are kept for onCreateDialog.
        if (textView != null) {
            textView.setText(message);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissals that did not come from the delayed close do not call the listener.
        if (autoDismissed && onAutoDismissListener != null) {
            onAutoDismissListener.onDismiss(dialog);
        }
    }
}
