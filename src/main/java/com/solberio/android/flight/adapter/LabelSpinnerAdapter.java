/*
 * Extends ArrayAdapter so only the closed spinner view is relabelled; the drop-down keeps
 * ArrayAdapter's default rows.
 */
package com.solberio.android.flight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner choices whose closed spinner reads "title：choice"; the drop-down lists the choices alone.
 */
public class LabelSpinnerAdapter extends ArrayAdapter<String> {

    private final String title;

    public LabelSpinnerAdapter(Context context, String title, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // With title "Seat" and choice "Window", the closed spinner reads "Seat：Window", joined by
        // a full-width colon.
        view.setText(title + "：" + getItem(position));
        return view;
    }
}
