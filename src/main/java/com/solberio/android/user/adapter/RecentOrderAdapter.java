/*
 * Adapts a caller-owned list of mixed orders into rows of one shared layout, filling the same five
 * text fields differently for each order type. onBindViewHolder picks the row's model by its type
 * code, writes title, info, status and amount, and chooses at most one action button. It then
 * hides the other buttons. The row and all four buttons share one click path, which reports the
 * tapped view and the row's current adapter position to a single listener.
 */
package com.solberio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.epark.FindModel;
import com.solberio.android.business.flight.FlightOrderShortModel;
import com.solberio.android.business.hotel.HotelOrdersListModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.helper.TaxiHelper;
import com.solberio.android.user.model.TrainOrderItemViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The mixed recent-order list: each row is a RecentOrderModel, an order of one type (0 flight
 * FlightOrderShortModel, 1 hotel HotelOrdersListModel, 2 train TrainOrderItemViewModel, 3 taxi
 * TaxiOrderNewModel, 4 parking FindModel). Unpaid flight, hotel and train orders show a pay button
 * (flight_pay, hotel_pay, train_pay), rides with a driver a call button (call_driver). The click
 * listener gets the view tapped (the row itself or one of those buttons) and the row's position.
 */
public class RecentOrderAdapter extends RecyclerView.Adapter<RecentOrderAdapter.Holder> {

    /**
     * One row: the type code decides how orderObject is cast in onBindViewHolder, so the pair must
     * match or the cast fails.
     */
    public static class RecentOrderModel {
        public int orderType;
        public Object orderObject;

        public RecentOrderModel(int orderType, Object orderObject) {
            this.orderType = orderType;
            this.orderObject = orderObject;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * The list passed to the constructor is kept by reference, so changes the caller makes to it
     * show up here once the adapter is notified.
     */
    private final ArrayList<RecentOrderModel> data;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public RecentOrderAdapter(Context context, ArrayList<RecentOrderModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only empties the shared list; the RecyclerView sees the change only after the caller
     * notifies the adapter.
     */
    public void clear() {
        data.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.recent_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RecentOrderModel model = data.get(position);
        String[] kinds = context.getResources().getStringArray(R.array.recent_order_kinds);
        // The type code doubles as the index into the kind names, so types 0 to 4 map to the first
        // five entries.
        holder.kind.setText(kinds[model.orderType]);
        // Stays null for parking rows and for orders in no actionable state, which leaves every
        // button hidden by the loop below.
        View payButton = null;
        switch (model.orderType) {
            case 0: {
                FlightOrderShortModel order = (FlightOrderShortModel) model.orderObject;
                holder.title.setText(order.route);
                holder.info.setText(msDate(order.creatTime));
                // Status is capped at 15, so any status above 15 shows the sixteenth short status
                // text.
                holder.status.setText(context.getResources().getStringArray(R.array.flight_order_status_short)[Math.min(order.status, 15)]);
                holder.amount.setText("￥" + order.amount);
                if (order.status == 1 && !order.isExistPending) {
                    payButton = holder.flightPay;
                }
                break;
            }
            case 1: {
                HotelOrdersListModel order = (HotelOrdersListModel) model.orderObject;
                String[] states = context.getResources().getStringArray(R.array.hotel_order_status);
                holder.title.setText(order.hotelName);
                holder.info.setText(order.orderDate);
                // Out-of-range hotel states show an empty status instead of indexing past the
                // array.
                holder.status.setText(order.status >= 0 && order.status < states.length ? states[order.status] : "");
                holder.amount.setText("￥" + order.amount);
                // Hotel orders use state 6 as their payable state, while flight and train orders
                // use 1.
                if (order.status == 6 && !order.isExistPending) {
                    payButton = holder.hotelPay;
                }
                break;
            }
            case 2: {
                TrainOrderItemViewModel order = (TrainOrderItemViewModel) model.orderObject;
                holder.title.setText(order.fromStation + " - " + order.toStation + "  " + order.trainNumber);
                holder.info.setText(order.departDate + " " + order.departTime);
                holder.status.setText(order.createTime);
                holder.amount.setText("￥" + order.amount);
                if (order.status == 1 && !order.isExistPending) {
                    payButton = holder.trainPay;
                }
                break;
            }
            case 3: {
                TaxiOrderNewModel order = (TaxiOrderNewModel) model.orderObject;
                holder.title.setText(decode(order.StartAddr) + " - " + decode(order.DestAddr));
                holder.info.setText(msDate(order.CreateTime));
                holder.status.setText(TaxiHelper.getOrderStatus(order.OrderStatus));
                holder.amount.setText("￥" + order.Price);
                // Taxi rows get the call button once a driver phone is known.
                if (!StringUtils.isEmpty(order.DriverPhone)) {
                    payButton = holder.callDriver;
                }
                break;
            }
            // Every type code other than 0 to 3 is treated as a parking order.
            default: {
                FindModel order = (FindModel) model.orderObject;
                holder.title.setText(order.orderNumber);
                holder.info.setText(order.created);
                holder.status.setText(StringUtils.formatEmptyString(order.parkedAppointment));
                holder.amount.setText("");
                break;
            }
        }
        // Holders are recycled, so each bind resets all four buttons: only the chosen one is
        // visible, and a button left visible from a previous row would otherwise stay.
        for (View button : new View[]{holder.flightPay, holder.hotelPay, holder.trainPay, holder.callDriver}) {
            button.setVisibility(button == payButton ? View.VISIBLE : View.GONE);
            button.setOnClickListener(click(holder));
        }
        holder.itemView.setOnClickListener(click(holder));
    }

    /**
     * A new listener is made per bind, but the position is read at tap time, so inserts or
     * removals after binding still report the right row.
     */
    private View.OnClickListener click(final Holder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while the row is being removed or before layout; such taps
                // are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
    }

    /** "/Date(ms)/" as "yyyy-MM-dd HH:mm"; other text unchanged. */
    private static String msDate(String text) {
        if (text == null || !text.contains("(")) {
            return StringUtils.formatEmptyString(text);
        }
        // The digits between the parentheses are parsed as milliseconds, e.g. "/Date(1000)/"
        // yields the date text for 1000 ms. Text with "(" but no ")" or no number makes parsing
        // throw.
        return DateUtils.getDateFromLong2(Long.parseLong(text.substring(text.indexOf("(") + 1, text.indexOf(")"))));
    }

    /**
     * URL-decodes taxi addresses as UTF-8, e.g. "A%20B" becomes "A B"; null becomes empty and the
     * encoding exception branch returns the raw text.
     */
    private static String decode(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Looks up all row views once per inflated layout so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView kind;
        final TextView title;
        final TextView info;
        final TextView status;
        final TextView amount;
        final View flightPay;
        final View hotelPay;
        final View trainPay;
        final View callDriver;

        Holder(View itemView) {
            super(itemView);
            kind = (TextView) itemView.findViewById(R.id.recent_order_kind);
            title = (TextView) itemView.findViewById(R.id.recent_order_title);
            info = (TextView) itemView.findViewById(R.id.recent_order_info);
            status = (TextView) itemView.findViewById(R.id.recent_order_status);
            amount = (TextView) itemView.findViewById(R.id.recent_order_amount);
            flightPay = itemView.findViewById(R.id.flight_pay);
            hotelPay = itemView.findViewById(R.id.hotel_pay);
            trainPay = itemView.findViewById(R.id.train_pay);
            callDriver = itemView.findViewById(R.id.call_driver);
        }
    }
}
