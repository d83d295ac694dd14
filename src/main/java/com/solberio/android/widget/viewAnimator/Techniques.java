/*
 * Each constant supplies its own animate body; the abstract method is package-private, so only
 * code in this package starts an animation.
 */
package com.solberio.android.widget.viewAnimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view animations that YoYo plays.
 */
public enum Techniques {

    /** A short shake with a swell, to draw the eye. */
    Tada {
        @Override
        void animate(View target, long duration, long delay) {
            AnimatorSet set = new AnimatorSet();
            // The three animators run together: scale dips to 0.9, then holds 1.1 while rotation
            // swings between -3 and 3 degrees, all ending at rest.
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
            set.setDuration(duration);
            set.setStartDelay(delay);
            set.start();
        }
    };

    abstract void animate(View target, long duration, long delay);
}
