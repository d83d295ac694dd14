/*
 * Reveals or hides by playing one AnimationSet that scales and fades together, 0 to 1 or 1 to 0,
 * pivoted at a point in the view's own pixels. show makes the layout visible before animating;
 * hide leaves it visible until its animation ends, then makes it invisible and passes each
 * callback on to the caller's listener.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A layout whose content is revealed growing out of a point and hidden shrinking back into it.
 * Without a point it grows from its centre.
 */
public class RevealLayout extends FrameLayout {

    private static final int DEFAULT_DURATION = 400;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentShown(boolean shown) {
        // INVISIBLE rather than GONE keeps the layout measured and placed, so its size stays known
        // for a centre pivot.
        setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    public void show() {
        // The current centre, e.g. 200 and 150 for 400 by 300 px.
        show(getWidth() / 2, getHeight() / 2);
    }

    public void show(int x, int y) {
        show(x, y, DEFAULT_DURATION, null);
    }

    public void show(int x, int y, int duration, Animation.AnimationListener listener) {
        setContentShown(true);
        startAnimation(build(0f, 1f, x, y, duration, listener));
    }

    public void hide(int x, int y, int duration, final Animation.AnimationListener listener) {
        startAnimation(build(1f, 0f, x, y, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An ended animation no longer applies its scale, so without this the view would
                // draw at full size again.
                setContentShown(false);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        }));
    }

    private Animation build(float from, float to, int x, int y, int duration, Animation.AnimationListener listener) {
        // true shares the set's interpolator, and setDuration on the set applies to both
        // animations.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.ABSOLUTE, x, Animation.ABSOLUTE, y));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(duration);
        set.setAnimationListener(listener);
        return set;
    }
}
