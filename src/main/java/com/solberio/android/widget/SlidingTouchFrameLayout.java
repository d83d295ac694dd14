/*
 * A FrameLayout that exposes its X and Y position as fractions of its own width and height through
 * getter and setter pairs.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingTouchFrameLayout extends FrameLayout {
    private static final String TAG = SlidingTouchFrameLayout.class.getName();
    private Context context;

    public SlidingTouchFrameLayout(Context context){
        super(context);
        this.context = context;
    }

    public SlidingTouchFrameLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
    }

    public float getXFraction() {
        final int width = getWidth();
        // Returns 0 before the view has a width. Otherwise x of -300 with a width of 600 gives
        // -0.5.
        return width == 0 ? 0 : getX() / width;
    }

    public void setXFraction(float xFraction) {
        final int width = getWidth();
        // With no width yet the position is left alone. Otherwise an xFraction of 1 moves the view
        // one full width to the right.
        if (width != 0)
            setX(width * xFraction);
    }

    public float getYFraction() {
        final int height = getHeight();
        return height == 0 ? 0 : getY() / height;
    }

    public void setYFraction(float yFraction) {
        final int height = getHeight();
        // A height of 0 leaves Y unchanged, so a fraction set before layout is not applied.
        if (height != 0)
            setY(height * yFraction);
    }
}
