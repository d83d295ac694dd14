/*
 * A RelativeLayout that takes every touch event it receives. It exposes its X and Y position as
 * fractions of its own width and height through getter and setter pairs.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {
    private static final String TAG = SlidingRelativeLayout.class.getName();
    private Context context;

    public SlidingRelativeLayout(Context context){
        super(context);
        this.context = context;
    }

    public SlidingRelativeLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, but returning true claims the gesture whatever
        // that handling returned, so later events of the gesture keep arriving here.
        super.onTouchEvent(event);

        return true;
    }

    public float getXFraction() {
        final int width = getWidth();
        // A width of 0 returns 0 instead of dividing by zero. With a width of 400 and x of 200 the
        // fraction is 0.5.
        return width == 0 ? 0 : getX() / width;
    }

    public void setXFraction(float xFraction) {

        final int width = getWidth();
        // Before layout the width is 0, so the call is ignored and the position stays where it
        // was.
        if (width > 0)
            setX((width > 0) ? (xFraction * width) : 0);

    }

    public float getYFraction() {
        final int height = getHeight();
        return height == 0 ? 0 : getY() / height;
    }

    public void setYFraction(float yFraction) {

        final int height = getHeight();
        if (height > 0)
            setY((height > 0) ? (yFraction * height) : 0);


    }

}
