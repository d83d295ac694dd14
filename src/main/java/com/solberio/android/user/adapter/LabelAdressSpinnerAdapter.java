package com.solberio.android.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberio.android.business.account.MyListItem;

import java.util.List;

/**
 * Rows of provinces, cities or districts (label names which); each row shows the item's name and
 * getItem gives the MyListItem with its code.
 */
public class LabelAdressSpinnerAdapter extends ArrayAdapter<MyListItem> {

    private final String label;

    public LabelAdressSpinnerAdapter(Context context, String label, List<MyListItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }
}
