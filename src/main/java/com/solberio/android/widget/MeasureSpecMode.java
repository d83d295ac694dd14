/*
 * Maps the mode bits of an Android MeasureSpec onto one of three constants, each holding the
 * matching View.MeasureSpec mode value.
 */
package com.solberio.android.widget;

import android.view.View;

public enum MeasureSpecMode {
    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    private MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    /**
     * Extracts the mode and scans the constants in declared order. Since all three platform modes
     * are listed, null comes back only for a mode matching none of them.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        int measureSpecModeValue = View.MeasureSpec.getMode(measureSpec);
        MeasureSpecMode resultMode = null;

        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == measureSpecModeValue) {
                resultMode = mode;
                break;
            }
        }

        return resultMode;
    }

    public int getModeValue() {
        return mModeValue;
    }
}
