/*
 * Shows the flight cities that match the typed text in a dropdown-style list. The full city list
 * sits in data while the adapter's own item list starts empty. ArrayFilter runs on a background
 * thread and keeps at most ten cities whose name or English name starts with the prefix, then
 * publishResults replaces the adapter's items with them. getView draws each shown city as a white
 * row with a marker icon and its name, reusing rows through ViewHolder.
 */
package com.solberio.android.flight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.flight.FlightCityModel;

import java.util.ArrayList;

/**
 * 城市搜索结果
 */
public class FlightCitySearchResultAdapter extends ArrayAdapter<FlightCityModel>{
	private Context context;
	private ArrayList<FlightCityModel> data;
	/**
	 * Caps the filtered list: if 25 cities match, only the first 10 in data order are kept.
	 */
	private static final int MAX_DISPLAY_COUNT = 10;

	public FlightCitySearchResultAdapter(Context context, ArrayList<FlightCityModel> data){
		// Passes resource id 0 and no objects, so the shown list stays empty until a filter run
		// publishes results; data is only read by the filter.
		super(context,0);
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
			viewHolder.mTextView.setBackgroundColor(Color.WHITE);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getItem reads the adapter's published matches, so position indexes those matches, not
		// data.
		FlightCityModel cityModel = getItem(position);
		viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2,0,0,0);
		viewHolder.mTextView.setText(cityModel.name);
		return convertView;
	}

	private ArrayFilter mFilter;
	/**
	 * Creates one ArrayFilter on first use and returns the same instance on every later call.
	 */
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * An array filter constrains the content of the array adapter with a
	 * prefix. Each item that does not start with the supplied prefix is
	 * removed from the list.
	 */
	private class ArrayFilter extends Filter {
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// A null or empty prefix skips the scan and leaves values unset, which publishResults
			// turns into an empty list.
			if (!TextUtils.isEmpty(prefix)) {
				String prefixString = prefix.toString().toLowerCase();

				final int count = data.size();

				final ArrayList<FlightCityModel> newValues = new ArrayList<FlightCityModel>();
				for (FlightCityModel flightCityModel : data) {
					final String name = flightCityModel.name;
					// Only enName is lowercased, so typing Sha matches an enName of Shanghai
					// through sha, while name is compared as stored.
					final String enName = flightCityModel.enName.toLowerCase();
					if (name.startsWith(prefixString) || enName.startsWith(prefixString)) {
						newValues.add(flightCityModel);
					}
					// Checked after each candidate, so the loop stops as soon as the tenth match
					// is added instead of scanning the rest of data.
					if (newValues.size() == MAX_DISPLAY_COUNT) {
						break;
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			} else {
				results.count = 0;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Update this adapter's content with the new values
			final ArrayList<FlightCityModel> newValues = (ArrayList<FlightCityModel>)results.values;
			// Clearing before adding makes each publish replace the previous matches;
			// ArrayAdapter's clear and addAll notify the view by default.
			clear();
			// add objects to this adapter; an empty prefix yields no values
			if (newValues != null) {
				addAll(newValues);
			}
		}
	}

	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView mTextView;
	}

}
