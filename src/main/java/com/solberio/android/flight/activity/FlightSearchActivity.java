package com.solberio.android.flight.activity;

import android.os.Bundle;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;

/**
 * The home screen's flight tile. The flight search itself is not part of this app's code, so the
 * screen only stands in for it under its title.
 */
public class FlightSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_search_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_search_title));
    }
}
