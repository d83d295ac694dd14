/*
 * Loads one flight order by id, shows a summary of it, and opens the full order screen for it.
 * loadOrder hides the summary behind a loading fragment and fetches the order through
 * FlightDetailViewModel. It passes the response's order through prepare and keeps the result in
 * order, which showOrder renders and the detail button sends on. A failed load shows an error view
 * whose retry calls loadOrder again. A result 100 from the detail screen both reloads the order
 * and is passed on with setResult.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.IndexActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.GetFlightOrderDetailResponse;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.user.fragment.FlightOrderDetailFragment;
import com.solberio.android.user.viewModel.FlightDetailViewModel;
import com.solberio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * A flight order opened by its id ("orderId"; the older callers' "data" order gives its id):
 * loads it (GetFlightOrderDetail) and shows it; "detail" opens the full order screen
 * (FlightOrderDetailFragment, which pays, cancels, refunds and changes). A result 100 from there
 * reloads the order and is handed on to this screen's opener. With "isReturnHome", Back goes home.
 */
public class FlightOrderDetailActivity extends BaseActivity {

    private static final String TAG = "FlightOrderDetailActivity";

    FlightDetailViewModel detailViewModel;
    private String orderId;
    private FlightOrderModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summary_layout);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
        if (detailViewModel == null) {
            detailViewModel = new FlightDetailViewModel();
        }
        FlightOrderModel data = (FlightOrderModel) getIntent().getSerializableExtra("data");
        // An order in "data" wins over "orderId", but only its id is kept; the summary is filled
        // only from a fresh load.
        orderId = data != null ? data.id : getIntent().getStringExtra("orderId");
        findViewById(R.id.summary_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order last kept by loadOrder under request code 1, the code
                // onActivityResult matches.
                Intent intent = new Intent(FlightOrderDetailActivity.this, FlightOrderDetailFragment.class);
                intent.putExtra("data", order);
                startActivityForResult(intent, 1);
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        // Each load, retries included, starts by hiding the summary so old fields are not shown
        // while loading.
        findViewById(R.id.summary_content).setVisibility(View.GONE);
        addLoadingFragment(R.id.summary_loading, TAG, ContextCompat.getColor(this, R.color.white));
        detailViewModel.getOrder(orderId).subscribe(new Action1<GetFlightOrderDetailResponse>() {
            @Override
            public void call(GetFlightOrderDetailResponse response) {
                removeLoadingFragment();
                // The order is kept only after prepare, so showOrder and the detail screen both
                // get what prepare returns.
                order = FlightDetailViewModel.prepare(FlightOrderDetailActivity.this, response.order);
                showOrder();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LoadingFragment loading = findLoadingFragment();
                // Only a RequestErrorThrowable's message is shown; any other error, or an empty
                // message, falls back to get_flight_order_failed.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                // If no loading fragment is found, the failure shows nothing and the summary stays
                // hidden.
                if (loading != null) {
                    loading.showErrorView(0, StringUtils.isEmpty(msg) ? getString(R.string.get_flight_order_failed) : msg,
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadOrder();
                                }
                            }, true);
                }
            }
        });
    }

    private void showOrder() {
        // Only the first flight of the order fills the title; for cities A and B, airline "X Air"
        // and flight "123", it reads "A - B  X Air123".
        OrderFlightModel flight = order.flights.get(0);
        findViewById(R.id.summary_content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.summary_title)).setText(flight.dCityName + " - " + flight.aCityName + "  "
                + order.airLineName + flight.flight);
        ((TextView) findViewById(R.id.summary_order_id)).setText(String.format(getString(R.string.order_number), order.id));
        ((TextView) findViewById(R.id.summary_status)).setText(String.format(getString(R.string.order_status),
                StringUtils.formatEmptyString(order.statusStr)));
        ((TextView) findViewById(R.id.summary_time)).setText(order.takeOffDate + " " + order.takeOffTime + " "
                + order.dAirPortName + " - " + order.arriveTime + " " + order.aAirPortName);
        ((TextView) findViewById(R.id.summary_amount)).setText("￥" + order.amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the detail screen closing with RESULT_CANCELED, leaves this
        // screen and its result untouched.
        if (requestCode == 1 && resultCode == 100) {
            setResult(100);
            loadOrder();
        }
    }

    @Override
    public void onBackPressed() {
        // With "isReturnHome", Back clears the guests kept in GuestKeeper, opens IndexActivity and
        // finishes, instead of returning to the previous screen.
        if (getIntent().getBooleanExtra("isReturnHome", false)) {
            GuestKeeper.getInstance().guests.clear();
            startActivity(new Intent(getApplicationContext(), IndexActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
