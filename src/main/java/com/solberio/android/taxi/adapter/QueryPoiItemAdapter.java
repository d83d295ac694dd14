/*
 * Holds a list of AMap PoiItem places and shows each one as a name line and a snippet line. A tap
 * hands that place to the registered listener. clearData, add and addAll only change the list
 * without notifying the RecyclerView, so callers must call a notify method afterwards for the
 * screen to change.
 */
package com.solberio.android.taxi.adapter;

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
 * Places to start from or go to: the current location, the site history and the search results.
 * A tap picks one.
 */
public class QueryPoiItemAdapter extends RecyclerView.Adapter<QueryPoiItemAdapter.ViewHolder> {

    /**
     * Receives the tapped place itself, not its position.
     */
    public interface OnEditDoneListener {
        void onEditDone(PoiItem model);
    }

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter. addAll copies the element references in, so later changes to the
     * caller's list do not reach this one.
     */
    private final ArrayList<PoiItem> data = new ArrayList<>();
    private OnEditDoneListener listener;

    public QueryPoiItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // Does not notify the RecyclerView; rows change only after the caller notifies.
        data.clear();
    }

    /** A place not known yet (null) is left out. */
    public void add(PoiItem item) {
        if (item != null) {
            data.add(item);
        }
    }

    public void addAll(ArrayList<PoiItem> list) {
        // Unlike add, this does not filter out null elements. A null list makes ArrayList.addAll
        // throw NullPointerException.
        data.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.taxi_place_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PoiItem item = data.get(position);
        holder.name.setText(item.toString());
        holder.address.setText(item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onEditDone(item);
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
