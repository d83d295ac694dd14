/*
 * Loads one hotel order by id, shows a summary of it, and opens the full order screen for it.
 * loadOrder posts a GetHotelOrderDetailRequest through RxResult to the request's own URL. It keeps
 * the response's order as it comes, and showOrder renders it; the detail button sends that order
 * on. A failed load shows an error view whose retry calls loadOrder. A result 100 from the detail
 * screen both reloads the order and is passed on with setResult.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.GetHotelOrderDetailRequest;
import com.solberio.android.business.hotel.GetHotelOrderDetailResponse;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.http.RxResult;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.user.fragment.HotelOrderDetailFragment;
import com.solberio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * A hotel order opened by its id ("orderId"; the older callers' "data" order gives its id):
 * loads it (GetHotelOrderDetail) and shows it; "detail" opens the full order screen
 * (HotelOrderDetailFragment, which pays and cancels). A result 100 from there reloads the order
 * and is handed on to this screen's opener.
 */
public class HotelOrderDetailActivity extends BaseActivity {

    private static final String TAG = "HotelOrderDetailActivity";

    private String orderId;
    private HotelOrderModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summary_layout);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
        HotelOrderModel data = (HotelOrderModel) getIntent().getSerializableExtra("data");
        // An order in "data" is used only for its orderID; the summary comes only from a fresh
        // load.
        orderId = data != null ? data.orderID : getIntent().getStringExtra("orderId");
        findViewById(R.id.summary_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 here is the one onActivityResult checks for.
                Intent intent = new Intent(HotelOrderDetailActivity.this, HotelOrderDetailFragment.class);
                intent.putExtra("data", order);
                startActivityForResult(intent, 1);
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        // Hiding the summary on each load, retries included, keeps old fields out of view while
        // loading.
        findViewById(R.id.summary_content).setVisibility(View.GONE);
        addLoadingFragment(R.id.summary_loading, TAG, ContextCompat.getColor(this, R.color.white));
        GetHotelOrderDetailRequest request = new GetHotelOrderDetailRequest();
        request.orderId = orderId;
        RxResult.post(request.getUrl(), request, GetHotelOrderDetailResponse.class).subscribe(new Action1<GetHotelOrderDetailResponse>() {
            @Override
            public void call(GetHotelOrderDetailResponse response) {
                removeLoadingFragment();
                order = response.order;
                showOrder();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LoadingFragment loading = findLoadingFragment();
                // Only a RequestErrorThrowable's message reaches the user; other errors, and empty
                // messages, show get_hotel_order_failed.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                // With no loading fragment found, the failure shows nothing and the summary stays
                // hidden.
                if (loading != null) {
                    loading.showErrorView(0, StringUtils.isEmpty(msg) ? getString(R.string.get_hotel_order_failed) : msg,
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
        // status is an index into hotel_order_status: with a four-entry array, status 2 shows the
        // third entry, while -1 or 4 shows an empty status instead of throwing.
        String[] states = getResources().getStringArray(R.array.hotel_order_status);
        findViewById(R.id.summary_content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.summary_title)).setText(order.hotelName + "  " + order.roomTypeName);
        ((TextView) findViewById(R.id.summary_order_id)).setText(String.format(getString(R.string.order_number), order.orderID));
        ((TextView) findViewById(R.id.summary_status)).setText(String.format(getString(R.string.order_status),
                order.status >= 0 && order.status < states.length ? states[order.status] : ""));
        ((TextView) findViewById(R.id.summary_time)).setText(order.comeDate + " - " + order.leaveDate);
        ((TextView) findViewById(R.id.summary_amount)).setText("￥" + order.amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 100 from the detail screen opened with code 1 is handled; it is passed on to this
        // screen's opener and the order is reloaded to show its new state.
        if (requestCode == 1 && resultCode == 100) {
            setResult(100);
            loadOrder();
        }
    }
}
