/* Stand-in for RangeSeekBar (com.jaygoo.widget, not served by the registry): a horizontal bar with one thumb (mode single) or two (mode range) over a value range; dragging a thumb reports the values. A layout picks the mode with app:rsb_mode="single" or "range" (the default) */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Keeps each thumb's value in its SeekBar, drawing them on one track from the bottom padding up; a
 * touch takes the thumb nearest the finger and moves it, keeping the left value no greater than
 * the right, and reports each change to the listener.
 */
public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;
    private static final int MODE_RANGE = 2;

    private int mode = MODE_RANGE;
    private float minProgress = 0;
    private float maxProgress = 100;
    private final SeekBar leftSB = new SeekBar(this);
    private final SeekBar rightSB = new SeekBar(this);
    private SeekBar touching;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only rsb_mode is read here; the library's other rsb_ attributes, such as the
                // progress colour and the thumb drawable, are ignored, and the track and thumbs
                // are always drawn in fixed colours and sizes.
                if ("rsb_mode".equals(attrs.getAttributeName(i))) {
                    mode = attrs.getAttributeIntValue(i, MODE_RANGE);
                }
            }
        }
        leftSB.value = minProgress;
        rightSB.value = maxProgress;
        paint.setTextSize(12 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public void setRange(float min, float max) {
        minProgress = min;
        maxProgress = max;
        setProgress(leftSB.value, rightSB.value);
    }

    public void setProgress(float value) {
        setProgress(value, maxProgress);
    }

    public void setProgress(float leftValue, float rightValue) {
        leftSB.value = clamp(leftValue);
        rightSB.value = mode == MODE_SINGLE ? maxProgress : Math.max(leftSB.value, clamp(rightValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSB.value, rightSB.value, false);
        }
    }

    /** The same text above both thumbs, in place of their values. */
    public void setIndicatorText(String text) {
        leftSB.setIndicatorText(text);
        if (mode == MODE_RANGE) {
            rightSB.setIndicatorText(text);
        }
    }

    /** The pattern the thumbs' values are shown with, as java.text.DecimalFormat takes it. */
    public void setIndicatorTextDecimalFormat(String formatPattern) {
        leftSB.decimalFormat = new DecimalFormat(formatPattern);
        rightSB.decimalFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(minProgress, Math.min(maxProgress, value));
    }

    private float radius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + radius();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - radius() - trackLeft());
    }

    private float xOf(float value) {
        float span = maxProgress - minProgress;
        return trackLeft() + (span <= 0 ? 0 : (value - minProgress) / span * trackWidth());
    }

    private float valueAt(float x) {
        return clamp(minProgress + (x - trackLeft()) / trackWidth() * (maxProgress - minProgress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) (radius() * 2 + (metrics.bottom - metrics.top) + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - radius();
        float left = xOf(leftSB.value);
        float right = mode == MODE_SINGLE ? left : xOf(rightSB.value);
        float start = mode == MODE_SINGLE ? trackLeft() : left;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, paint);
        paint.setColor(Color.parseColor("#FF4081"));
        canvas.drawLine(start, cy, right, cy, paint);
        drawThumb(canvas, leftSB, left, cy);
        if (mode == MODE_RANGE) {
            drawThumb(canvas, rightSB, right, cy);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float cy) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, cy, radius(), paint);
        paint.setColor(Color.parseColor("#FF4081"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, cy, radius(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        String text = seekBar.textToDraw();
        canvas.drawText(text, x - paint.measureText(text) / 2, cy - radius() - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = leftSB;
                if (mode == MODE_RANGE && Math.abs(event.getX() - xOf(rightSB.value))
                        < Math.abs(event.getX() - xOf(leftSB.value))) {
                    touching = rightSB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touching == leftSB);
                }
                moveTouching(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching != null) {
                    moveTouching(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null) {
                    moveTouching(event.getX());
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, touching == leftSB);
                    }
                    touching = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTouching(float x) {
        float value = valueAt(x);
        if (touching == leftSB) {
            leftSB.value = mode == MODE_RANGE ? Math.min(value, rightSB.value) : value;
        } else {
            rightSB.value = Math.max(value, leftSB.value);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSB.value, rightSB.value, true);
        }
    }
}
