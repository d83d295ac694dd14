/*
 * Owns one rounded GradientDrawable as its background; setColor only recolours that drawable,
 * keeping the white centred text.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A flat button with a rounded background of one colour (blue unless setColor changes it).
 */
public class PaperButton extends Button {

    private final GradientDrawable background = new GradientDrawable();

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four dp in pixels, e.g. 8 px at density 2.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setColor(0xFF1E6FD9);
        // The drawable is coloured before it is attached, so the first draw already shows blue.
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
