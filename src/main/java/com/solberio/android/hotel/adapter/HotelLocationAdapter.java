/*
 * Holds its own list of AMap PoiItem places and binds each one to a hotel_location_item row, with
 * the item's toString as the name and its snippet as the address. clearData empties the list and
 * refreshes the view in one step. addAll only appends, so notifying the view after adding is left
 * to the caller.
 */
package com.solberio.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.solberio.android.R;

import java.util.ArrayList;

/**
 * Places found by the address search (name and address); tapping one hands it to the listener.
 */
public class HotelLocationAdapter extends RecyclerView.Adapter<HotelLocationAdapter.ViewHolder> {

    public interface OnEditDoneListener {
        void onEditDone(PoiItem model);
    }

    private final Context context;
    /**
     * Owned here: addAll copies the given elements in, so later edits to the caller's list do not
     * show.
     */
    private final ArrayList<PoiItem> data = new ArrayList<>();
    private OnEditDoneListener onEditDoneListener;

    public HotelLocationAdapter(Context context) {
        this.context = context;
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        onEditDoneListener = listener;
    }

    public void clearData() {
        data.clear();
        // Notifying here keeps the view from binding positions that no longer exist after the
        // clear.
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<PoiItem> items) {
        data.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PoiItem item = data.get(position);
        holder.name.setText(item.toString());
        holder.address.setText(item.getSnippet());
        // The item is captured at each bind, so a recycled holder reports the place it currently
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(item);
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
            name = (TextView) itemView.findViewById(R.id.poi_name);
            address = (TextView) itemView.findViewById(R.id.poi_address);
        }
    }
}
