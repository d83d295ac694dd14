package com.solberio.android.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner of ID card types. The closed spinner reads "label：type" (the type alone when the label
 * is empty); the drop-down lists the types alone.
 */
public class LabelUserTypeSpinnerAdapter extends ArrayAdapter<String> {

    private final String label;

    public LabelUserTypeSpinnerAdapter(Context context, String label, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label == null || label.isEmpty() ? getItem(position) : label + "：" + getItem(position));
        return view;
    }
}
