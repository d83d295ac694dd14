/*
 * Shows an order's route. Coordinates come from four double extras, addresses come from the
 * TaxiOrderModel extra after URL decoding, and a driver line is shown when the order names a
 * driver. Every field is read once in onCreate.
 */
package com.solberio.android.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiOrderModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The route of a taxi order under way: from ("start_lat", "start_lang") to ("dest_lat",
 * "dest_lang"), with the order's addresses and driver from "taxiOrderModel".
 */
public class TaxiRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_route_title));
        // A missing coordinate defaults to 0, so it is shown as 0.0 rather than causing a failure.
        double startLat = getIntent().getDoubleExtra("start_lat", 0);
        double startLng = getIntent().getDoubleExtra("start_lang", 0);
        double destLat = getIntent().getDoubleExtra("dest_lat", 0);
        double destLng = getIntent().getDoubleExtra("dest_lang", 0);
        // May be absent. Both addresses then show as empty text while the coordinates still
        // appear.
        TaxiOrderModel order = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");

        ((TextView) findViewById(R.id.route_start)).setText(getString(R.string.taxi_route_start,
                order == null ? "" : decode(order.StartAddr), startLat, startLng));
        ((TextView) findViewById(R.id.route_dest)).setText(getString(R.string.taxi_route_dest,
                order == null ? "" : decode(order.DestAddr), destLat, destLng));
        // The driver row keeps its layout text unless a driver name exists. Its format takes the
        // name, car model, plate and phone, in that order.
        if (order != null && order.DriverName != null) {
            ((TextView) findViewById(R.id.route_driver)).setText(getString(R.string.taxi_route_driver,
                    order.DriverName, order.CarModel, order.CarPlateId, order.DriverPhone));
        }
    }

    /** The order's addresses come URL-encoded. */
    private static String decode(String text) {
        // Null becomes empty, so the format never prints "null".
        if (text == null) {
            return "";
        }
        try {
            // For example, "A%20B" becomes "A B", and a '+' also becomes a space.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone '%' throws IllegalArgumentException, and the raw
            // text is then shown instead. The encoding exception is checked, so it must be caught
            // even though UTF-8 is always supported.
            return text;
        }
    }
}
