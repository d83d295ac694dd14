/*
 * Looks up a flight by number and date through a signed request and lists the flights the server
 * returns. The date field starts at today, and the search button runs queryFlight. Its callback
 * rebuilds the list on every answer. Tapping a listed flight returns it to the calling activity
 * with result code RESULT_FLIGHT.
 */
package com.solberio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.business.flight.FlightDynamicModel;
import com.solberio.android.business.taxi.GetFlightDynamicResponse;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 航班信息: finds a flight by number and day (signed like the other taxi partner calls); a tap on a
 * flight hands it back to TaxiPickAirportActivity (result 522, "flightDynamic").
 */
public class TaxiFlightInformationActivity extends BaseActivity {

    /**
     * The caller has to compare against this code in onActivityResult, because it is passed to
     * setResult in place of RESULT_OK.
     */
    public static final int RESULT_FLIGHT = 522;

    EditText mEtFlightNo;
    EditText mEtFlightDate;
    LinearLayout mFlightList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_flight_information_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_flight_title));
        mEtFlightNo = (EditText) findViewById(R.id.flight_no_text);
        mEtFlightDate = (EditText) findViewById(R.id.flight_date_text);
        mFlightList = (LinearLayout) findViewById(R.id.flight_list);
        // Starts as today in DateUtils.formatDate's format. The user may edit it, and the text is
        // sent only trimmed, without any check of its form.
        mEtFlightDate.setText(DateUtils.formatDate(new Date()));
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryFlight();
            }
        });
    }

    void queryFlight() {
        // Upper-casing means "ab123" and "AB123" both become "AB123". The signature and the query
        // then carry the same value.
        String flightNo = mEtFlightNo.getText().toString().trim().toUpperCase();
        String flightDate = mEtFlightDate.getText().toString().trim();
        // Only an empty number is refused here. The date goes out as typed.
        if (flightNo.length() == 0) {
            ViewHelper.showToast(mEtFlightNo, getString(R.string.taxi_flight_no_error));
            return;
        }
        // The signed text is the secret followed by the three parameters in name order (appkey,
        // flight_date, flight_no), each written as key=value and joined with '&'. The map below
        // carries the same values, so a parameter changed in one place must be changed in the
        // other, or the signature will not match.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=" + "solberio" + "&flight_date=" + flightDate
                + "&flight_no=" + flightNo;
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "solberio");
        map.put("flight_date", flightDate);
        map.put("flight_no", flightNo);
        // MD5.a's output for the text's bytes is turned back into bytes and Base64-encoded with
        // the app's own Base64 class.
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
        TaxiBusinessHelper.queryYihaoFlight(map, new ResponseCallback<GetFlightDynamicResponse>() {
            @Override
            public void onSuccess(GetFlightDynamicResponse response) {
                // Cleared first, so an earlier search's rows disappear even when this answer is an
                // error or is empty.
                mFlightList.removeAllViews();
                // A nonzero code means the server refused the query. Its own message is shown as
                // given.
                if (response.retCode.code != 0) {
                    ViewHelper.showToast(mFlightList, response.retCode.msg);
                    return;
                }
                if (response.data.flights == null || response.data.flights.size() == 0) {
                    ViewHelper.showToast(mFlightList, getString(R.string.taxi_flight_none));
                    return;
                }
                // Each row reuses taxi_place_item. The first line shows the flight number, arrival
                // city, airport and terminal, with the terminal left off when null. The second
                // line shows the planned arrival.
                for (final FlightDynamicModel model : response.data.flights) {
                    View row = LayoutInflater.from(TaxiFlightInformationActivity.this)
                            .inflate(R.layout.taxi_place_item, mFlightList, false);
                    ((TextView) row.findViewById(R.id.place_name)).setText(model.flightNo + "  "
                            + model.flightArr + " " + model.flightArrAirport
                            + (model.flightTerminal == null ? "" : model.flightTerminal));
                    ((TextView) row.findViewById(R.id.place_address)).setText(
                            getString(R.string.taxi_flight_arrive) + " " + model.flightArrtimePlanDate);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent data = new Intent();
                            // The flight model is passed as an extra, so it must be Serializable
                            // or Parcelable.
                            data.putExtra("flightDynamic", model);
                            // The result is set before finish so that the caller receives it. Each
                            // listener holds its own final model, so every row returns its own
                            // flight.
                            setResult(RESULT_FLIGHT, data);
                            finish();
                        }
                    });
                    mFlightList.addView(row);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The list is not cleared on failure, so any earlier results stay on screen under
                // the message.
                ViewHelper.showToast(mFlightList, errorMsg);
            }
        });
    }
}
