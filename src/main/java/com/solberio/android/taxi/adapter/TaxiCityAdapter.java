/*
 * Shows the caller's city list, with a letter header above each city flagged isTitle, and reports
 * the tapped city. The list is shared by reference rather than copied, so it must already be in
 * letter order with the flags set by whoever built it.
 */
package com.solberio.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * Taxi cities in letter order, the letter shown above the first city under it; a tap picks one.
 */
public class TaxiCityAdapter extends RecyclerView.Adapter<TaxiCityAdapter.ViewHolder> {

    public interface OnSelectedListener {
        void onSelected(TaxiCityModel model);
    }

    private final LayoutInflater inflater;
    /**
     * The same object the caller passed. It must not be null, because getItemCount reads its size,
     * and changes the caller makes appear after a notify.
     */
    private final ArrayList<TaxiCityModel> data;
    private OnSelectedListener listener;

    public TaxiCityAdapter(Context context, ArrayList<TaxiCityModel> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.taxi_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaxiCityModel model = data.get(position);
        // Visibility is set both ways on every bind because holders are recycled. A holder that
        // once showed a header must hide it for a city without one.
        holder.title.setVisibility(model.isTitle ? View.VISIBLE : View.GONE);
        holder.title.setText(model.title);
        holder.name.setText(model.name);
        // Only the name is clickable, so tapping the letter header selects nothing.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // With no listener set, a tap does nothing.
                    listener.onSelected(model);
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
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.city_title);
            name = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
