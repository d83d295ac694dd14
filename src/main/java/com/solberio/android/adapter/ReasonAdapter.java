package com.solberio.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner choices of reasons, headed by the spinner's prompt at position 0 (reason i is at
 * position i + 1).
 */
public class ReasonAdapter extends ArrayAdapter<String> {

    public ReasonAdapter(Context context, String prompt) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add(prompt);
    }
}
