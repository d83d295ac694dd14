/*
 * Splits its height into one equal slice per label, draws each label centred in its slice and maps
 * a touch's y back to a slice. The listener hears a slice only when it differs from lastIndex,
 * which resets when the gesture ends.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The index strip beside a grouped list: shows the group labels top to bottom; touching or
 * dragging over one reports its position in the label list.
 */
public class ListIndexView extends View {

    public interface OnTouchIndexListener {
        void onTouchIndex(int index);
    }

    private final ArrayList<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener onTouchIndexListener;
    /**
     * -1 means nothing has been reported yet in this gesture, so the first press always reports.
     */
    private int lastIndex = -1;

    public ListIndexView(Context context) {
        this(context, null);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x66, 0x99));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setIndexLetters(ArrayList<String> indexLetters) {
        letters.clear();
        if (indexLetters != null) {
            letters.addAll(indexLetters);
        }
        invalidate();
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        onTouchIndexListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Subtracting half of descent plus ascent puts the text's middle on the slice centre;
            // with height 260 and 26 labels, slices are 10 px and label 3 centres at 35.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With height 260 and 26 labels, y 95 gives 95 / 260 * 26 = 9.5, cut to 9; the
                // clamp catches drags above or below the view.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != lastIndex) {
                    lastIndex = index;
                    if (onTouchIndexListener != null) {
                        onTouchIndexListener.onTouchIndex(index);
                    }
                }
                return true;
            default:
                // Up or cancel ends the gesture, so the next press reports again even on the same
                // label.
                lastIndex = -1;
                return true;
        }
    }
}
