/*
 * Binds a list of FlightMModel flights to flight_info_item rows for a fragment and reports taps
 * through one listener. Each row's cabin view and rules view share one click handler. That handler
 * passes the tapped view and the row's current position, so the listener tells the two apart by
 * the view. setData swaps the backing list and calls no notify method.
 */
package com.solberio.android.user.adapter;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.flight.FlightMModel;

import java.util.ArrayList;

/**
 * The flights of ChangeFlightFragment: a tap on the row's cabin (class_layout) picks the flight, a
 * tap on its rules (class_rule) asks for them; both go to the listener with the row's position.
 */
public class FlightInfoAdapter extends RecyclerView.Adapter<FlightInfoAdapter.Holder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Its activity supplies the LayoutInflater in onCreateViewHolder.
     */
    private final Fragment fragment;
    private ArrayList<FlightMModel> data = new ArrayList<>();
    private OnRecyclerViewItemClickListener onItemClickListener;

    public FlightInfoAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setData(ArrayList<FlightMModel> data) {
        // null becomes an empty list, so getItemCount and onBindViewHolder never see null.
        this.data = data == null ? new ArrayList<FlightMModel>() : data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FlightMModel flight = data.get(position);
        // Airline name and flight number are joined with no space, so "X Air" and "123" give "X
        // Air123"; the cabin line puts a space between ClassName and Class.
        holder.flightNo.setText(flight.AirLineName + flight.FlightNo);
        holder.time.setText(flight.TakeOffTime + " - " + flight.ArriveTime);
        holder.airport.setText(flight.DPortName + " - " + flight.APortName);
        holder.className.setText(flight.ClassName + " " + flight.Class);
        holder.price.setText("￥" + flight.Price);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from binding, so a row
                // moved since it was bound reports where it is now. NO_POSITION, as for a row
                // being removed, and a missing listener both make the tap do nothing.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        // A new handler is set on each bind, replacing the one from the holder's previous row.
        holder.classLayout.setOnClickListener(click);
        holder.classRule.setOnClickListener(click);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView flightNo;
        final TextView time;
        final TextView airport;
        final TextView className;
        final TextView price;
        final View classLayout;
        final View classRule;

        Holder(View itemView) {
            super(itemView);
            flightNo = (TextView) itemView.findViewById(R.id.flight_info_no);
            time = (TextView) itemView.findViewById(R.id.flight_info_time);
            airport = (TextView) itemView.findViewById(R.id.flight_info_airport);
            className = (TextView) itemView.findViewById(R.id.flight_info_class);
            price = (TextView) itemView.findViewById(R.id.flight_info_price);
            classLayout = itemView.findViewById(R.id.class_layout);
            classRule = itemView.findViewById(R.id.class_rule);
        }
    }
}
