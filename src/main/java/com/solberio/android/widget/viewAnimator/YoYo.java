/*
 * A fluent builder that holds a technique, a duration (1000 ms unless set) and a delay (0 unless
 * set), then passes all three to the technique's animate call; a null target plays nothing.
 */
package com.solberio.android.widget.viewAnimator;

import android.view.View;

/**
 * Plays one of the Techniques on a view: YoYo.with(technique).duration(ms).delay(ms).playOn(view).
 */
public class YoYo {

    private final Techniques technique;
    private long duration = 1000;
    private long delay;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    public void playOn(View target) {
        if (target != null) {
            technique.animate(target, duration, delay);
        }
    }
}
