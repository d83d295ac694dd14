/*
 * Spaces the ticks evenly between the outermost thumb centres; xOf and indexAt convert between a
 * tick index and an x in pixels. A press picks the nearer thumb, and press and drag snap it to the
 * tick under the finger without passing the other, so leftIndex never exceeds rightIndex. The
 * listener hears only actual index changes.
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

/**
 * A bar with six ticks (indices 0..5) and two thumbs that snap to them; dragging a thumb reports
 * the left and right thumb indices.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int TICK_COUNT = 6;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT - 1;
    /**
     * Zero until setTickHeight, and the tick loop in onDraw draws nothing while it is zero.
     */
    private float tickHeight;
    private float thumbRadius;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        thumbPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        setBarWeight(4f);
        setThumbRadius(10f);
    }

    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        leftIndex = Math.max(0, Math.min(TICK_COUNT - 1, leftThumbIndex));
        // The right index is raised to at least the left: (4, 2) gives 4 and 4.
        rightIndex = Math.max(leftIndex, Math.min(TICK_COUNT - 1, rightThumbIndex));
        invalidate();
    }

    public void setTickHeight(float tickHeight) {
        this.tickHeight = dp(tickHeight);
        invalidate();
    }

    public void setBarWeight(float barWeight) {
        // Each stroke is half the given weight in dp, so the default 4 draws 2 dp lines.
        barPaint.setStrokeWidth(dp(barWeight) / 2);
        rangePaint.setStrokeWidth(dp(barWeight) / 2);
        invalidate();
    }

    public void setThumbRadius(float thumbRadius) {
        this.thumbRadius = dp(thumbRadius);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float xOf(int index) {
        float start = thumbRadius + getPaddingLeft();
        float end = getWidth() - thumbRadius - getPaddingRight();
        // Width 220 px, radius 10 px, no padding: start 10, end 210, and index 2 lies at 10 + 200
        // * 2 / 5 = 90.
        return start + (end - start) * index / (TICK_COUNT - 1);
    }

    private int indexAt(float x) {
        float start = thumbRadius + getPaddingLeft();
        float end = getWidth() - thumbRadius - getPaddingRight();
        // At least 1 keeps the divisor positive when the track is under 1 px wide, as before
        // layout; x 100 in the case above gives 90 / 200 * 5 = 2.25, rounded to 2.
        int index = Math.round((x - start) / Math.max(1f, end - start) * (TICK_COUNT - 1));
        return Math.max(0, Math.min(TICK_COUNT - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a thumb's diameter plus padding, within the parent's limit.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(TICK_COUNT - 1), y, barPaint);
        for (int i = 0; i < TICK_COUNT && tickHeight > 0; i++) {
            canvas.drawLine(xOf(i), y - tickHeight / 2, xOf(i), y + tickHeight / 2, barPaint);
        }
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightIndex), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag; released when the gesture
                // ends.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Ties go to the left thumb, except when both share a tick and the press lies past
                // it on the right: then the right thumb moves, since the left one could not.
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) <= Math.abs(event.getX() - xOf(rightIndex))
                        && !(leftIndex == rightIndex && index > rightIndex);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // min and max let the thumbs meet but never cross; a press falls through here, so
                // the thumb jumps at once.
                int left = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
                int right = draggingLeft ? rightIndex : Math.max(index, leftIndex);
                if (left != leftIndex || right != rightIndex) {
                    leftIndex = left;
                    rightIndex = right;
                    invalidate();
                    if (listener != null) {
                        listener.onIndexChangeListener(this, leftIndex, rightIndex);
                    }
                }
                return true;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
