/*
 * Builds a Material list dialog of hotel cancel reasons and passes the tapped position to whatever
 * was registered through setOnSelectedListener; the dialog keeps no selection of its own.
 */
package com.solberio.android.user.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

/**
 * Asks why a hotel order is cancelled. The listener gets the 0-based index of the reason picked
 * (R.array.hotel_cancel_reasons).
 */
public class HotelCancelReasonDialog extends DialogFragment {

    /**
     * Held only in memory, so it must be set again if the fragment is recreated; while it is null,
     * a tap reports nothing.
     */
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void OnSelected(int index);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.hotel_cancel_reason_title)
                .items(R.array.hotel_cancel_reasons)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (onSelectedListener != null) {
                            // which is 0-based, so the first reason arrives as 0;
                            // TaxiDissentReasonDialog, by contrast, adds one.
                            onSelectedListener.OnSelected(which);
                        }
                    }
                }).build();
    }
}
