package com.solberio.android.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;

/**
 * A parking order, opened from the recent orders with its number ("park"; "tag" 2 says it comes
 * from there): shows the number. Parking orders have no calls in the app.
 */
public class ParkOrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_detail_layout);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
        ((TextView) findViewById(R.id.park_order_number)).setText(String.format(getString(R.string.order_number),
                getIntent().getStringExtra("park")));
    }
}
