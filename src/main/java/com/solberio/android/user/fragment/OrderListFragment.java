/*
 * Loads up to fifty orders of one kind and shows them in a swipe-to-refresh list. reloadData picks
 * a loader by type. Each loader maps its response into Row objects, which hold the three texts and
 * the Intent to open. showRows then swaps those rows into the shared rows list that RowAdapter
 * reads. A failure clears the list and shows a message in the same TextView that reports an empty
 * list or a missing user. setType must be called before the view is created, because the first
 * load runs in onViewCreated.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.GetFlightOrderListRequest;
import com.solberio.android.business.flight.GetFlightOrderListResponse;
import com.solberio.android.business.hotel.GetHotelOrdersListRequest;
import com.solberio.android.business.hotel.GetHotelOrdersListResponse;
import com.solberio.android.business.hotel.HotelOrdersListModel;
import com.solberio.android.business.train.GetOrderListRequest;
import com.solberio.android.business.train.GetOrderListResponse;
import com.solberio.android.business.train.TrainOrderListItemModel;
import com.solberio.android.business.train.TrainOrderTicketModel;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.hotel.helper.HotelBussinessHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.HotelOrderDetailActivity;
import com.solberio.android.user.activity.TrainOrderDetailActivity;
import com.solberio.android.user.viewModel.FlightDetailViewModel;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * One tab of UserOrderListActivity: the user's flight (type 0), hotel (1) or train (2) orders,
 * newest first. A row opens its order: the flight order screen with the order ("data"), the hotel
 * and train order screens by "orderId"; a result 100 from them reloads the list.
 */
public class OrderListFragment extends Fragment {

    /**
     * Only page 1 is ever requested, so an account with more orders than this shows just the first
     * fifty.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * 0 selects flights, 1 hotels, and any other value trains; it stays 0 (flights) until setType
     * is called.
     */
    private int type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView messageView;
    /**
     * RowAdapter reads this list on every bind. showRows replaces it wholesale and the failure
     * handler empties it, each followed by notifyDataSetChanged.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();

    /** One row: what is shown, and what opens the order. */
    private static class Row {
        String title;
        String info;
        String amount;
        /**
         * Started with request code 1 when the row is tapped; onActivityResult checks for that
         * code.
         */
        Intent intent;
    }

    /**
     * Must run before onViewCreated triggers the first reloadData; a later call takes effect only
     * on the next refresh.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_fragment, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swipe);
        messageView = (TextView) view.findViewById(R.id.order_message);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.order_recycler);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Pull-to-refresh repeats the whole first-page load rather than fetching more.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100 for request code 1 reloads; any other result leaves the list as it was.
        if (requestCode == 1 && resultCode == 100) {
            reloadData();
        }
    }

    public void reloadData() {
        // reloadData is public, so it can be called before onCreateView has bound the views; such
        // a call is ignored rather than failing on null views.
        if (swipeRefreshLayout == null) {
            return;
        }
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        // Without cached user info nothing is requested, and the message view says so.
        if (user == null) {
            showMessage(getString(R.string.order_list_no_user));
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        // Hides any earlier empty or error message while the request runs.
        messageView.setVisibility(View.GONE);
        if (type == 0) {
            loadFlightOrders(user);
        } else if (type == 1) {
            loadHotelOrders();
        } else {
            loadTrainOrders();
        }
    }

    private void loadFlightOrders(UserInfoResponse user) {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        // Flights are the only type whose request carries the user's uid and corpID.
        request.uId = user.uid;
        request.corpId = user.corpID;
        request.pageIndex = 1;
        request.pageCount = PAGE_SIZE;
        request.status = "";
        request.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                ArrayList<Row> list = new ArrayList<>();
                if (response.orderData != null && response.orderData.orderLists != null) {
                    for (FlightOrderModel order : response.orderData.orderLists) {
                        // prepare must run first because it fills takeOffDate and takeOffTime from
                        // the first flight, and row.info reads both below.
                        FlightDetailViewModel.prepare(getActivity(), order);
                        Row row = new Row();
                        // Only the first flight is used, so an order with several flights shows
                        // just its first; prepare already requires flights to have at least one
                        // entry.
                        row.title = order.flights.get(0).dCityName + " - " + order.flights.get(0).aCityName + "  "
                                + order.flights.get(0).flight;
                        row.info = order.takeOffDate + " " + order.takeOffTime + "  " + StringUtils.formatEmptyString(order.statusStr);
                        // The amount is shown as its raw value behind a ￥ sign, with no
                        // formatting.
                        row.amount = "￥" + order.amount;
                        row.intent = new Intent(getActivity(), FlightOrderDetailFragment.class).putExtra("data", order);
                        list.add(row);
                    }
                }
                showRows(list);
            }
        }, failure(R.string.get_flight_order_failed));
    }

    private void loadHotelOrders() {
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        request.page = 1;
        request.pageSize = PAGE_SIZE;
        // Read once before the request, so the callback maps status codes without touching
        // resources.
        final String[] states = getResources().getStringArray(R.array.hotel_order_status);
        HotelBussinessHelper.getHotelOrdersList(request).subscribe(new Action1<GetHotelOrdersListResponse>() {
            @Override
            public void call(GetHotelOrdersListResponse response) {
                ArrayList<Row> list = new ArrayList<>();
                if (response.data != null) {
                    for (HotelOrdersListModel order : response.data) {
                        Row row = new Row();
                        row.title = order.hotelName;
                        // status is an index into hotel_order_status; an out-of-range value such
                        // as -1, or one equal to the array's length, gives an empty label instead
                        // of an exception.
                        row.info = order.orderDate + "  " + (order.status >= 0 && order.status < states.length ? states[order.status] : "");
                        row.amount = "￥" + order.amount;
                        row.intent = new Intent(getActivity(), HotelOrderDetailActivity.class).putExtra("orderId", order.orderId);
                        list.add(row);
                    }
                }
                showRows(list);
            }
        }, failure(R.string.get_hotel_order_failed));
    }

    private void loadTrainOrders() {
        GetOrderListRequest request = new GetOrderListRequest();
        request.page = 1;
        request.pageSize = PAGE_SIZE;
        request.startDate = "";
        request.endDate = "";
        request.id = "";
        request.payStatus = "";
        request.status = "";
        TrainBusinessHelper.getOrderList(request).subscribe(new Action1<GetOrderListResponse>() {
            @Override
            public void call(GetOrderListResponse response) {
                ArrayList<Row> list = new ArrayList<>();
                if (response.items != null) {
                    for (TrainOrderListItemModel order : response.items) {
                        Row row = new Row();
                        // An order with no tickets falls back to its Id as the title.
                        if (order.tickets != null && !order.tickets.isEmpty()) {
                            TrainOrderTicketModel ticket = order.tickets.get(0);
                            row.title = ticket.fromStation + " - " + ticket.toStation + "  " + ticket.trainNumber;
                        } else {
                            row.title = order.Id;
                        }
                        // Train rows show the passenger names where the other kinds show a date
                        // and status.
                        row.info = StringUtils.formatEmptyString(order.persons);
                        row.amount = "￥" + order.amount;
                        row.intent = new Intent(getActivity(), TrainOrderDetailActivity.class).putExtra("orderId", order.Id);
                        list.add(row);
                    }
                }
                showRows(list);
            }
        }, failure(R.string.get_train_order_failed));
    }

    /**
     * Builds the error handler for one loader; defaultMessage is the resource shown when the error
     * carries no usable text.
     */
    private Action1<Throwable> failure(final int defaultMessage) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error can arrive after the fragment is detached, when getString would throw,
                // so it is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Only a RequestErrorThrowable's message is shown to the user; any other
                // throwable, or an empty message, falls back to defaultMessage.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                // Clears the old rows so a failed refresh does not leave earlier orders under the
                // error text.
                rows.clear();
                adapter.notifyDataSetChanged();
                showMessage(StringUtils.isEmpty(msg) ? getString(defaultMessage) : msg);
            }
        };
    }

    private void showRows(ArrayList<Row> list) {
        // Same detach check as in failure: a late response is ignored.
        if (getActivity() == null) {
            return;
        }
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty result shows the empty text; showMessage also stops the spinner, so both
        // branches end the refresh.
        if (rows.isEmpty()) {
            showMessage(getString(R.string.order_list_empty));
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shared end state for no user, an empty result and a failure: the spinner stops and the text
     * is shown.
     */
    private void showMessage(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final Row row = rows.get(position);
            holder.title.setText(row.title);
            holder.info.setText(row.info);
            holder.amount.setText(row.amount);
            // A new listener is set on each bind and captures the row at that position, so a
            // recycled holder opens the order it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(row.intent, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /**
     * Static and package-visible so that TaxiOrderListFragment's adapter can reuse it with the
     * same order_list_item layout.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;
        final TextView amount;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.order_item_title);
            info = (TextView) itemView.findViewById(R.id.order_item_info);
            amount = (TextView) itemView.findViewById(R.id.order_item_amount);
        }
    }
}
