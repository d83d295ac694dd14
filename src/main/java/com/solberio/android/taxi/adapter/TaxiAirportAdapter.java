/*
 * Shows a list of airports by name only and reports the tapped airport to the registered listener.
 * Like the place adapter, clearData and addAll do not notify the RecyclerView, so the caller has
 * to notify after changing the data.
 */
package com.solberio.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.taxi.AirportListModel;

import java.util.ArrayList;

/**
 * The airports of the chosen city; a tap picks one.
 */
public class TaxiAirportAdapter extends RecyclerView.Adapter<TaxiAirportAdapter.ViewHolder> {

    public interface OnEditDoneListener {
        void onEditDone(AirportListModel model);
    }

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter and filled only through addAll, which copies the caller's element
     * references.
     */
    private final ArrayList<AirportListModel> data = new ArrayList<>();
    private OnEditDoneListener listener;

    public TaxiAirportAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        data.clear();
    }

    public void addAll(ArrayList<AirportListModel> list) {
        // A null list makes ArrayList.addAll throw NullPointerException.
        data.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.taxi_place_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AirportListModel model = data.get(position);
        holder.name.setText(model.name);
        // Airports have only a name, so the shared place row's second line is hidden. The line is
        // hidden on every bind, so a recycled holder never needs it shown again.
        holder.address.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.place_name);
            address = (TextView) itemView.findViewById(R.id.place_address);
        }
    }
}
