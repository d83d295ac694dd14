/*
 * Shows each ContactModel as one line of the platform's simple list item. It starts from an empty
 * list that callers fill through the ArrayAdapter methods.
 */
package com.solberio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberio.android.business.account.ContactModel;

import java.util.ArrayList;

/**
 * Contact rows reading "name  mobile".
 */
public class ContactAdapter extends ArrayAdapter<ContactModel> {

    public ContactAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<ContactModel>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class supplies or recycles the TextView, then its text is replaced; a null
        // mobile gives the name plus two trailing spaces, and a null name prints as "null".
        TextView view = (TextView) super.getView(position, convertView, parent);
        ContactModel model = getItem(position);
        view.setText(model.userName + "  " + (model.mobilephone == null ? "" : model.mobilephone));
        return view;
    }
}
