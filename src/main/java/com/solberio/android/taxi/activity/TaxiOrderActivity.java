/*
 * Shows a ride that was just placed, filled entirely from the starting intent's extras: the
 * partner order number, whether the ride is immediate or booked, the car details and the two place
 * texts.
 */
package com.solberio.android.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;

/**
 * 订单已提交: the ride just placed, as TaxiPickAirportActivity hands it over: tpOrderId, orderId,
 * orderType (1 now, 2 booked), carDetail, startLoc / destLoc with start_lat, start_lang, dest_lat,
 * dest_lang.
 */
public class TaxiOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_title));
        ((TextView) findViewById(R.id.order_id_text)).setText(getIntent().getStringExtra("tpOrderId"));
        // Defaults to 1 when the extra is missing, so any value other than 2 is shown as an
        // immediate ride.
        int orderType = getIntent().getIntExtra("orderType", 1);
        ((TextView) findViewById(R.id.order_type_text)).setText(
                orderType == 2 ? R.string.taxi_order_type_booked : R.string.taxi_order_type_now);
        ((TextView) findViewById(R.id.car_detail_text)).setText(getIntent().getStringExtra("carDetail"));
        ((TextView) findViewById(R.id.start_loc_text)).setText(getIntent().getStringExtra("startLoc"));
        ((TextView) findViewById(R.id.dest_loc_text)).setText(getIntent().getStringExtra("destLoc"));
    }
}
