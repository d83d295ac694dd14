/*
 * Keeps its own list in which a null entry stands for the loading row. getItemViewType maps null
 * to load_more_item and any hotel to hotel_around_item. To replace the loading row with a page,
 * remove the last position, then call addAll, then call setHasMoreItems again; otherwise the null
 * would sit between two pages. Only setHasMoreItems notifies the view. After clearData, addAll or
 * removePosition, the caller has to notify.
 */
package com.solberio.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelPeripheralModel;

import java.util.ArrayList;

/**
 * The hotels around a hotel (name, lowest price). While more pages are to come, a last "loading"
 * row (a null item) stands at the end of the list until the next page replaces it. Tapping a hotel
 * hands it to the listener.
 */
public class HotelAroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnEditFinishedListener {
        void setOnEditFinished(HotelPeripheralModel model);
    }

    /**
     * The view type is derived from whether the entry is null; it is not stored anywhere.
     */
    private static final int TYPE_HOTEL = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    /**
     * Owned here: addAll copies the given elements in, so later edits to the caller's list do not
     * show.
     */
    private final ArrayList<HotelPeripheralModel> data = new ArrayList<>();
    private OnEditFinishedListener onEditFinishedListener;

    public HotelAroundListAdapter(Context context) {
        this.context = context;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener listener) {
        onEditFinishedListener = listener;
    }

    public void clearData() {
        data.clear();
    }

    public void addAll(ArrayList<HotelPeripheralModel> hotels) {
        data.addAll(hotels);
    }

    public void removePosition(int position) {
        // Out-of-range positions are ignored, including -1, which is what size() - 1 gives on an
        // empty list.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    /** With more to come, puts the "loading" row at the end (once). */
    public void setHasMoreItems(boolean hasMoreItems) {
        // The null is added only when the last entry is not already null, so repeated calls with
        // true leave a single loading row, and an empty list gets one too. Calling with false
        // removes nothing.
        if (hasMoreItems && (data.isEmpty() || data.get(data.size() - 1) != null)) {
            data.add(null);
            notifyItemInserted(data.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) == null ? TYPE_MORE : TYPE_HOTEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.load_more_item : R.layout.hotel_around_item;
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract. Views
        // are looked up on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HotelPeripheralModel model = data.get(position);
        // The loading row has nothing to bind and gets no click listener.
        if (model == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.hotel_name)).setText(model.hotelName);
        ((TextView) holder.itemView.findViewById(R.id.hotel_price)).setText(
                String.format(context.getString(R.string.hotel_lowest_price), (int) model.minPrice));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
