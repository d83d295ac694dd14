/*
 * Requests the first page of the user's taxi rides, keyed by the cached user's mobile number, and
 * shows them with OrderListFragment's row layout and holder. loadOrders builds a signature string
 * from the same parameters it sets on the request and sends both through TaxiBusinessHelper. On
 * success it replaces the shared orders list that OrderAdapter reads. Addresses are URL-decoded
 * and the order time is parsed only when a row is bound.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.alipay.MD5;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.taxi.OrderListRequest;
import com.solberio.android.business.taxi.OrderListResponse;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.helper.TaxiHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.user.UserOrderListActivity;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The taxi tab of UserOrderListActivity: the user's rides (order_pay_status 0, every ride), signed
 * as the other taxi calls are. A row opens the ride in the activity's TaxiOrderDetailFragment.
 */
public class TaxiOrderListFragment extends Fragment {

    /**
     * Only page 1 is fetched, so at most twenty rides appear; the value is also part of the signed
     * string.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView messageView;
    private final ArrayList<TaxiOrderModel> orders = new ArrayList<>();
    private final OrderAdapter adapter = new OrderAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_fragment, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swipe);
        messageView = (TextView) view.findViewById(R.id.order_message);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.order_recycler);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadOrders();
    }

    private void loadOrders() {
        // Needs the views from onCreateView; it is called only from onViewCreated and from the
        // refresh listener.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (user == null) {
            showMessage(getString(R.string.order_list_no_user));
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        messageView.setVisibility(View.GONE);
        // The parameters appear in name order and must match the request fields below. Changing
        // PAGE_SIZE updates both, but the hard-coded order_pay_status=0 and request.orderPayStatus
        // must be changed together.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=solberio&order_pay_status=0&page_index=1&page_size=" + PAGE_SIZE
                + "&tp_customer_phone=" + user.mobile;
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = user.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = 1;
        request.pageSize = PAGE_SIZE;
        // The string's bytes, in the platform default charset, go through MD5.a, and that result's
        // bytes go through Base64.encode to form sig.
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        TaxiBusinessHelper.queryTaxiOrderList(request, new ResponseCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse response) {
                // Drops a response that arrives after the fragment has left its activity, when
                // getString would fail.
                if (getActivity() == null) {
                    return;
                }
                orders.clear();
                // A missing model or item list counts as no rides and shows the empty message.
                if (response.zcOrderListModel != null && response.zcOrderListModel.items != null) {
                    orders.addAll(response.zcOrderListModel.items);
                }
                adapter.notifyDataSetChanged();
                if (orders.isEmpty()) {
                    showMessage(getString(R.string.order_list_empty));
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The previous rides stay in the list and the message view is made visible
                // alongside them; an empty errorMsg falls back to get_taxi_order_failed.
                if (getActivity() != null) {
                    showMessage(StringUtils.isEmpty(errorMsg) ? getString(R.string.get_taxi_order_failed) : errorMsg);
                }
            }
        });
    }

    private void showMessage(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    /**
     * Returns an empty string for null. URLDecoder turns "A%20B" into "A B" and also turns "+"
     * into a space; the catch returns the text undecoded.
     */
    private static String decode(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Reuses OrderListFragment.RowHolder, so both lists share the item layout's title, info and
     * amount views.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderListFragment.RowHolder> {
        @Override
        public OrderListFragment.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderListFragment.RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderListFragment.RowHolder holder, int position) {
            final TaxiOrderModel order = orders.get(position);
            holder.title.setText(decode(order.StartAddr) + " - " + decode(order.DestAddr));
            // Takes the text between the first "(" and the first ")" and parses it as a long, so
            // "x(1234)" gives 1234. Missing parentheses or non-digits inside make the parse throw
            // during binding.
            String time = order.OrderTime == null ? "" : DateUtils.getDateFromLong5(Long.parseLong(
                    order.OrderTime.substring(order.OrderTime.indexOf("(") + 1, order.OrderTime.indexOf(")"))));
            holder.info.setText(time + "  " + TaxiHelper.getOrderStatus(order.OrderStatus));
            // The price comes from the first product; a ride with no products shows an empty
            // amount.
            holder.amount.setText(order.zcProducts == null || order.zcProducts.isEmpty() ? "" : "￥" + order.zcProducts.get(0).Price);
            // The detail opens inside the hosting activity, so this fragment must be hosted by
            // UserOrderListActivity or the cast fails.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UserOrderListActivity) getActivity()).addTaxiOrderDetailFragment(order);
                }
            });
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}
