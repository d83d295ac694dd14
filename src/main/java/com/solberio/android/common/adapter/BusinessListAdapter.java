/*
 * Backs a list of business areas or districts. addAll appends items and refreshes the list.
 * getView draws each name, and the row whose id matches the selected id gets a tick and blue text
 * while the others are black. Ids are compared as text, with null counted as empty.
 */
package com.solberio.android.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

/**
 * Business areas or districts to pick from; the one whose id is the selected id is marked.
 */
public class BusinessListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter and only grown by addAll; duplicates are kept.
     */
    private final ArrayList<GetBusinessAndDistinctList> data = new ArrayList<>();
    private String selectId;

    public BusinessListAdapter(Context context, String selectId) {
        this.context = context;
        this.selectId = selectId;
    }

    /** Appends the items. */
    public void addAll(ArrayList<GetBusinessAndDistinctList> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only stores the id; rows show the new selection once they are drawn again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GetBusinessAndDistinctList getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        GetBusinessAndDistinctList item = getItem(position);
        // No selection yet (null or "") marks the "no limit" entry, whose id is "".
        boolean selected = (selectId == null ? "" : selectId).equals(item.id == null ? "" : item.id);
        // Example: with selectId null and an item id of "", both sides become "", so that row
        // reads its name, two spaces and a tick.
        text.setText(selected ? item.name + "  ✓" : item.name);
        text.setTextColor(ContextCompat.getColor(context, selected ? R.color.blue : R.color.black));
        return convertView;
    }
}
