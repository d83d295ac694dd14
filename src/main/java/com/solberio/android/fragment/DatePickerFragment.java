/*
 * Builds its whole view in code: a dimmed layer over the host with a white panel at the bottom
 * holding a DatePicker and an OK button. Dates pass in and out as date4j DateTime with months 1 to
 * 12, while DatePicker counts months 0 to 11, so showDate and onPicked shift by one. In range mode
 * pickedFrom holds the first OK tap until the second, and only the second tap calls the listener.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.solberio.android.R;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * A date picker laid over its host's screen. In single-choice mode one date is picked (the second
 * date given to the listener is null); otherwise a first and a last date, one after the other. A
 * tap beside the picker tells the outside listener. Every select type picks dates from today on.
 */
public class DatePickerFragment extends Fragment {

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime fromDate, DateTime toDate);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private int selectType;
    private boolean singleChoice;
    private DateTime fromDate;
    private DateTime toDate;
    /**
     * The start of a range between the first and second OK taps; null means the next tap begins a
     * new range.
     */
    private DateTime pickedFrom;
    private OnDateSelectedListener onDateSelectedListener;
    private OnClickOutsideListener onClickOutsideListener;
    private DatePicker datePicker;
    private Button okButton;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setSelectedDate(DateTime fromDate, DateTime toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        // Before onCreateView only the fields are stored, and onCreateView then shows fromDate.
        if (datePicker != null) {
            showDate(fromDate);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        this.onClickOutsideListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        // Half-opaque black in ARGB, which dims the host screen around the panel.
        root.setBackgroundColor(0x80000000);
        // A click on the root itself is a tap beside the panel.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOutsideListener != null) {
                    onClickOutsideListener.onClickOutside();
                }
            }
        });
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the panel are consumed here and not passed on to the root as an
        // outside tap.
        panel.setClickable(true);
        datePicker = new DatePicker(getActivity());
        // Earlier days cannot be picked; today is the first allowed day in the device's time zone.
        datePicker.setMinDate(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
        showDate(fromDate);
        okButton = new Button(getActivity());
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicked();
            }
        });
        panel.addView(datePicker);
        panel.addView(okButton);
        root.addView(panel);
        return root;
    }

    private void showDate(DateTime date) {
        if (date == null) {
            date = DateTime.today(TimeZone.getDefault());
        }
        // A null date shows today, and the month is shifted to DatePicker's 0-based count.
        datePicker.updateDate(date.getYear(), date.getMonth() - 1, date.getDay());
    }

    private void onPicked() {
        // Shifts the 0-based picker month back to 1 to 12 for DateTime.
        DateTime picked = DateTime.forDateOnly(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        if (singleChoice) {
            deliver(picked, null);
        } else if (pickedFrom == null) {
            pickedFrom = picked;
            // The picker moves to the old end date only if it is not before the new start. For
            // example, a start of the 10th with an old end of the 8th leaves the picker on the
            // 10th.
            showDate(toDate == null || toDate.lt(picked) ? picked : toDate);
        } else {
            DateTime from = pickedFrom;
            pickedFrom = null;
            // An end before the start is clamped to the start, so a start of the 12th and a pick
            // of the 9th deliver (12th, 12th). pickedFrom is cleared first so the next tap starts
            // a new range.
            deliver(from, picked.lt(from) ? from : picked);
        }
    }

    private void deliver(DateTime from, DateTime to) {
        // Kept so a view built again later opens on the last delivered start date.
        fromDate = from;
        toDate = to;
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(from, to);
        }
    }
}
