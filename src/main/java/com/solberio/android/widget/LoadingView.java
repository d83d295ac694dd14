package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that shows a load's state: 0 loading (spinning), 1 done and 2 failed (both hidden;
 * the screen shows the result or its error beside it).
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewState(int state) {
        setVisibility(state == 0 ? VISIBLE : GONE);
    }
}
