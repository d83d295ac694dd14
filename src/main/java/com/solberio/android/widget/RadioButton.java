package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A check mark inside a list row: it shows the row's checked state, and the row (not the mark)
 * takes the taps and sets it.
 */
public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context) {
        super(context);
        init();
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(false);
        setFocusable(false);
    }
}
