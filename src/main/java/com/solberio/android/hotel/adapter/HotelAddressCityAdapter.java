/*
 * Binds a list of HotelCityModel rows to hotel_city_item views. Each row shows its header only
 * when isTitle is set, and colours the name blue or black from isSelected. The list is held by
 * reference, not copied, so the caller's later edits appear after the caller notifies the adapter.
 * A null list becomes an empty one. The adapter never changes isSelected itself; a tap only
 * reports the row's model.
 */
package com.solberio.android.hotel.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The hotel city rows; a row flagged isTitle opens its group with the group's title above it, and
 * the selected city is marked. Tapping a row hands its city to the listener.
 */
public class HotelAddressCityAdapter extends RecyclerView.Adapter<HotelAddressCityAdapter.ViewHolder> {

    public interface OnSelectedListener {
        void onSelected(HotelCityModel model);
    }

    private final Activity activity;
    private final ArrayList<HotelCityModel> data;
    private OnSelectedListener onSelectedListener;

    public HotelAddressCityAdapter(Activity activity, ArrayList<HotelCityModel> data) {
        this.activity = activity;
        // Assigned as is, so the adapter and the caller share one list object.
        this.data = data == null ? new ArrayList<HotelCityModel>() : data;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.hotel_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotelCityModel model = data.get(position);
        // Visibility, title text and colour are set on every bind because holders are recycled.
        // Skipping any of them would carry the previous row's state into this one.
        holder.title.setVisibility(model.isTitle ? View.VISIBLE : View.GONE);
        holder.title.setText(model.title);
        holder.text.setText(model.name);
        holder.text.setTextColor(ContextCompat.getColor(activity, model.isSelected ? R.color.blue : R.color.black));
        // Only the name text is clickable, not the header. The listener field is read at tap time,
        // so a listener set after binding still receives taps.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
