/*
 * Builds three wheels: day (slot 0 is now, slots 1 to 3 are today through the day after), hour,
 * and minute in ten-minute steps. The wheels can be preset from the flight arrival time. On
 * confirm, the chosen slots become a Calendar, which is checked against the half-hour lead and
 * passed to the listener as two formatted strings. The setters must be called before the view is
 * created, because the preset and the listeners are read when it is built or used.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.solberio.android.R;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks when the car comes: now, or a day (today, tomorrow, the day after), hour and ten-minute
 * step. A booked time must be at least MIN_BOOKING_AHEAD ahead; an earlier one is refused with
 * taxi_booking_time_error. The listener gets "yyyy-MM-dd HH:mm" and "MM月dd日 HH:mm" (both
 * R.string.now for now). A tap outside the panel closes it.
 */
public class TaxiDatePickerFragment extends Fragment {

    /** Half an hour. */
    public static final long MIN_BOOKING_AHEAD = 30 * 60 * 1000L;

    public interface OnDateSelectedListener {
        void onDateSelected(String date, String dateView);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private OnDateSelectedListener onDateSelectedListener;
    private OnClickOutsideListener onClickOutsideListener;
    /**
     * Read only in onCreateView; setting it later does not move the wheels.
     */
    private String flightNumDateTime;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /** The flight's arrival ("yyyy-MM-dd HH:mm"), the time first offered. */
    public void setflightNumDateTime(String flightNumDateTime) {
        this.flightNumDateTime = flightNumDateTime;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        onClickOutsideListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_date_picker_fragment, container, false);
        dayPicker = (NumberPicker) view.findViewById(R.id.day_picker);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour_picker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minute_picker);
        // The wheel range 0 to 3 needs taxi_booking_days to hold at least four labels, one per
        // slot.
        dayPicker.setDisplayedValues(getResources().getStringArray(R.array.taxi_booking_days));
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(3);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        String[] minutes = new String[6];
        for (int i = 0; i < minutes.length; i++) {
            // Gives "00", "10" … "50". Wheel value v stands for minute v*10.
            minutes[i] = String.format("%02d", i * 10);
        }
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(5);

        // If the date is missing or unparsed, the wheels keep their defaults, with the day wheel
        // on slot 0 (now).
        Date first = flightNumDateTime == null ? null : DateUtils.dateFromString4(flightNumDateTime);
        if (first != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(first);
            int day = daysFromToday(calendar);
            // Only arrivals from today through the day after can be preset. Day i goes to slot i+1
            // because slot 0 is now.
            if (day >= 0 && day <= 2) {
                dayPicker.setValue(day + 1);
                hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
                // The minute is rounded up to the next ten. For example, minute 3 gives (3+9)/10 =
                // 1, shown as "10". Minute 55 gives 64/10 = 6, which is capped to 5 ("50") because
                // the wheel has no slot in the next hour.
                minutePicker.setValue(Math.min(5, (calendar.get(Calendar.MINUTE) + 9) / 10));
            }
        }

        view.findViewById(R.id.outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOutsideListener != null) {
                    onClickOutsideListener.onClickOutside();
                }
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(v);
            }
        });
        return view;
    }

    private void confirm(View v) {
        if (onDateSelectedListener == null) {
            return;
        }
        // Slot 0 sends the "now" text for both strings and skips the time check.
        if (dayPicker.getValue() == 0) {
            onDateSelectedListener.onDateSelected(getString(R.string.now), getString(R.string.now));
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Starts from the current moment and adds value-1 days, so slot 3 adds two days. The hour
        // and minute are then replaced and the seconds cleared. For example, at 9:50, picking
        // today 10:00 is only ten minutes ahead and is refused.
        calendar.add(Calendar.DAY_OF_MONTH, dayPicker.getValue() - 1);
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue() * 10);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!DateUtils.isPassBookingTime(calendar.getTime(), MIN_BOOKING_AHEAD)) {
            ViewHelper.showToast(v, getString(R.string.taxi_booking_time_error));
            return;
        }
        // Both strings come from the same millisecond value, so they always name the same moment.
        long millis = calendar.getTimeInMillis();
        onDateSelectedListener.onDateSelected(DateUtils.getDateFromLong2(millis), DateUtils.getDateFromLong5(millis));
    }

    /**
     * Walks forward from today one day at a time and returns 0, 1 or 2 on a match. Comparing year
     * and day of year handles the year end, so on 31 December a date of 1 January next year gives
     * 1.
     */
    private static int daysFromToday(Calendar day) {
        Calendar today = Calendar.getInstance();
        for (int i = 0; i <= 2; i++) {
            if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Dates in the past, or more than two days ahead, give -1.
        return -1;
    }
}
