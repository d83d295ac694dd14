/*
 * Shows a dialog with a wheel of whole hours from minValue up to 30, where values past 23 stand
 * for hours of the next day. When the positive button is pressed, it passes the chosen value to
 * OnSelectedListener. The title, start of the range, starting value and listener must be set
 * through the setters before the dialog is shown, because onCreateDialog reads them when it builds
 * the picker.
 */
package com.solberio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelArriveTimeDialog extends DialogFragment {
    OnSelectedListener mOnSelectedListener;
    String title = "";
    int currentValue;
    int minValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a rotation, so the title, range, value and listener set by the caller stay.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // On a rotation the old dialog goes without dismissing the kept fragment, which shows a new one.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.number_picker);
        ArrayList<String> times = new ArrayList<String>();
        // Builds one label for each value from minValue to 30, matching the picker's range. For
        // example, minValue 20 gives 11 labels: 20:00 to 23:00, then 24 to 30 shown as 00:00 to
        // 06:00. Below 24 no leading zero is added, so 9 shows as 9:00.
        for (int i = minValue; i <= 30; i++) {
            int hour = i;
            if (hour > 23) {
                hour = hour - 24;
                times.add("0" + hour + ":00");
            } else {
                times.add(i + ":00");
            }
        }
        picker.setMinValue(minValue);
        picker.setMaxValue(30);
        picker.setValue(currentValue);
        picker.setDisplayedValues(times.toArray(new String[times.size()]));
        // Keeps the picker's text field from taking focus, so the wheel is used by scrolling and
        // no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(dialogView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (null != mOnSelectedListener) {
                    // Sends the raw value rather than its label, so choosing 02:00 gives 26.
                    mOnSelectedListener.OnSelected(picker.getValue());
                }
            }
        });
        return builder.build();
    }

    /**
     * current should lie between min and 30, the range the picker is given.
     */
    public void setInitValue(int min,int current) {
        currentValue=current;
        minValue=min;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public interface OnSelectedListener {
        void OnSelected(int hour);
    }


}
