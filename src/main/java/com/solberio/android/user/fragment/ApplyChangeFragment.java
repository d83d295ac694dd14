/*
 * Builds a ticket-change request for the flight order given by setModel, which must be set before
 * the view is created because the passenger rows come from it. Checked passengers collect in
 * selected, the date comes back from the host through setDatePicker, and an optional flight
 * arrives from ChangeFlightActivity in onActivityResult. submit checks passengers and date, fills
 * the request from those and the text fields, and sends it. On success the finish listener is
 * called; on failure a message is shown.
 */
package com.solberio.android.user.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;
import com.solberio.android.R;
import com.solberio.android.business.flight.ApplyChangeRequest;
import com.solberio.android.business.flight.ApplyChangeResponse;
import com.solberio.android.business.flight.FlightMModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderPassengerModel;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.activity.ChangeFlightActivity;
import com.solberio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * Asks to change the tickets of a flight order (setModel): the passengers whose tickets change,
 * the new date (the host shows its DatePickerFragment on onDatePicker and hands the pick back
 * through setDatePicker), the wished time, airline and class, a remark, and optionally a flight
 * picked in ChangeFlightFragment. ApplyChange sends it; then the host is told to close this.
 */
public class ApplyChangeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that tells the flight pick apart from other results in onActivityResult.
     */
    private static final int REQUEST_FLIGHT = 2;

    private FlightOrderModel model;
    private OnDatePickerListener onDatePickerListener;
    private OnFinishListener onFinishListener;
    private DateTime selectedDate;
    private FlightMModel pickedFlight;
    /**
     * Passengers in check order; their ids are sent in this order, with no duplicates.
     */
    private final ArrayList<FlightOrderPassengerModel> selected = new ArrayList<>();

    private TextView dateText;
    private TextView flightText;
    private EditText timeEdit;
    private EditText airlineEdit;
    private EditText classEdit;
    private EditText remarkEdit;

    public interface OnDatePickerListener {
        void onDatePicker(DateTime datePicker);
    }

    public interface OnFinishListener {
        void onFinishListener();
    }

    public void setOnDatePickerListener(OnDatePickerListener listener) {
        this.onDatePickerListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setModel(FlightOrderModel model) {
        this.model = model;
    }

    /** The new date picked in the host's date picker, with its text. */
    public void setDatePicker(String text, DateTime date) {
        // A flight picked earlier belonged to the old date, so it is dropped and its label reset.
        selectedDate = date;
        pickedFlight = null;
        // The pick may arrive before the view exists; then only the fields are stored.
        if (dateText != null) {
            dateText.setText(text);
            flightText.setText(R.string.apply_change_no_flight);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_change_layout, container, false);
        dateText = (TextView) view.findViewById(R.id.apply_change_date);
        flightText = (TextView) view.findViewById(R.id.apply_change_flight);
        timeEdit = (EditText) view.findViewById(R.id.apply_change_time);
        airlineEdit = (EditText) view.findViewById(R.id.apply_change_airline);
        classEdit = (EditText) view.findViewById(R.id.apply_change_class);
        remarkEdit = (EditText) view.findViewById(R.id.apply_change_remark);
        view.findViewById(R.id.apply_change_date_layout).setOnClickListener(this);
        view.findViewById(R.id.apply_change_choose_flight).setOnClickListener(this);
        view.findViewById(R.id.apply_change_submit).setOnClickListener(this);
        LinearLayout passengers = (LinearLayout) view.findViewById(R.id.apply_change_passengers);
        for (final FlightOrderPassengerModel passenger : model.passengers) {
            // Refunded or refunding passengers have no ticket to change.
            if (passenger.status == 9 || passenger.status == 10) {
                continue;
            }
            View row = inflater.inflate(R.layout.apply_change_item, passengers, false);
            ((TextView) row.findViewById(R.id.passenger_name)).setText(passenger.passengerName);
            final CheckBox checkBox = (CheckBox) row.findViewById(R.id.check_box);
            // Keeps selected in step with the box: checking adds once, unchecking removes.
            checkBox.setOncheckListener(new CheckBox.OnCheckListener() {
                @Override
                public void onCheck(boolean check) {
                    if (check && !selected.contains(passenger)) {
                        selected.add(passenger);
                    } else if (!check) {
                        selected.remove(passenger);
                    }
                }
            });
            // Tapping anywhere on the row toggles the box through its own click handling.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.performClick();
                }
            });
            passengers.addView(row);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_change_date_layout:
                if (onDatePickerListener != null) {
                    // The picker opens at the last pick, or at the order's take-off date on first
                    // use.
                    onDatePickerListener.onDatePicker(selectedDate != null ? selectedDate : new DateTime(model.takeOffDate));
                }
                break;
            case R.id.apply_change_choose_flight:
                // A flight can only be searched for once a date is chosen.
                if (selectedDate == null) {
                    ViewHelper.showToast(getActivity(), getString(R.string.apply_change_select_date));
                    break;
                }
                Intent intent = new Intent(getActivity(), ChangeFlightActivity.class);
                intent.putExtra("ORDERID", model.id);
                intent.putExtra("DATETIME", selectedDate);
                startActivityForResult(intent, REQUEST_FLIGHT);
                break;
            case R.id.apply_change_submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the flight screen with data is applied; a cancel keeps the
        // previous flight.
        if (requestCode == REQUEST_FLIGHT && resultCode == Activity.RESULT_OK && data != null) {
            pickedFlight = (FlightMModel) data.getSerializableExtra("flight");
            // Airline name and flight number are joined without a space, then take-off time, class
            // and price follow.
            flightText.setText(pickedFlight.AirLineName + pickedFlight.FlightNo + " " + pickedFlight.TakeOffTime
                    + " " + pickedFlight.ClassName + " ￥" + pickedFlight.Price);
        }
    }

    private void submit() {
        // Passengers are checked before the date, so with neither chosen only the passenger hint
        // shows.
        if (selected.isEmpty()) {
            ViewHelper.showToast(getActivity(), getString(R.string.apply_change_select_passenger));
            return;
        }
        if (selectedDate == null) {
            ViewHelper.showToast(getActivity(), getString(R.string.apply_change_select_date));
            return;
        }
        ApplyChangeRequest request = new ApplyChangeRequest();
        request.orderId = model.id;
        request.passengers = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            request.passengers[i] = selected.get(i).id;
        }
        // date4j pattern: four-digit year, two-digit month and two-digit day joined by dashes.
        request.expDate = selectedDate.format("YYYY-MM-DD");
        // Optional wishes are sent as null when blank, e.g. "  " becomes null and " 9:00 " becomes
        // "9:00".
        request.expTime = emptyToNull(timeEdit.getText().toString());
        request.expAirline = emptyToNull(airlineEdit.getText().toString());
        request.expClass = emptyToNull(classEdit.getText().toString());
        request.note = emptyToNull(remarkEdit.getText().toString());
        // Without a picked flight the change fields stay unset and only the wishes are sent.
        if (pickedFlight != null) {
            request.changedFltNo = pickedFlight.FlightNo;
            request.changeClass = pickedFlight.Class;
        }
        final ProgressDialog dialog = ViewHelper.showProgressDialog(getActivity(), getString(R.string.send_submit));
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<ApplyChangeResponse>() {
            @Override
            public void onSuccess(ApplyChangeResponse response) {
                // The dialog is dismissed in both callbacks so it never outlives the request.
                dialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getActivity(), getString(R.string.apply_change_success));
                if (onFinishListener != null) {
                    onFinishListener.onFinishListener();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dialog.dismissAllowingStateLoss();
                // Falls back to the generic failure text when the server gives no message.
                ViewHelper.showToast(getActivity(), StringUtils.isEmpty(errorMsg) ? getString(R.string.apply_change_failed) : errorMsg);
            }
        });
    }

    /**
     * Expects non-null text, as EditText always provides; trims once for the test and once for the
     * result.
     */
    private static String emptyToNull(String text) {
        return StringUtils.isEmpty(text.trim()) ? null : text.trim();
    }
}
