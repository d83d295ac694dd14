/*
 * Hosts ChangeFlightFragment and shares one FlightApplyChangeViewModel with it. The fragment gets
 * the order id and the day from this screen's intent. When the fragment reports a pick, the flight
 * at that position in the shared view model's flightInfo is returned to the caller.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.user.fragment.ChangeFlightFragment;
import com.solberio.android.user.viewModel.FlightApplyChangeViewModel;

/**
 * The host of ChangeFlightFragment (its CallBackValue): lists the flights the "ORDERID" order can
 * be changed to on the "DATETIME" day. A picked flight comes back as RESULT_OK with "flight"
 * (FlightMModel).
 */
public class ChangeFlightActivity extends BaseActivity implements ChangeFlightFragment.CallBackValue {

    /**
     * Handed to the fragment in onCreate; SendMessageValue reads flightInfo from this same
     * instance, so the positions the fragment reports index into that list.
     */
    private final FlightApplyChangeViewModel viewModel = new FlightApplyChangeViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_flight_activity);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.change_flight_title);
        }
        ChangeFlightFragment fragment = new ChangeFlightFragment();
        Bundle args = new Bundle();
        args.putString("ORDERID", getIntent().getStringExtra("ORDERID"));
        args.putSerializable("DATETIME", getIntent().getSerializableExtra("DATETIME"));
        fragment.setArguments(args);
        fragment.setViewModel(viewModel);
        getFragmentManager().beginTransaction().add(R.id.change_flight_container, fragment, ChangeFlightFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void SendMessageValue(boolean isChanged, int position) {
        // When isChanged is false nothing is returned and the screen stays open.
        if (isChanged) {
            Intent data = new Intent();
            data.putExtra("flight", viewModel.flightInfo.get(position));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
