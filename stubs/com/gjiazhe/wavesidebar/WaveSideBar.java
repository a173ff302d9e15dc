/* Stand-in for WaveSideBar (com.gjiazhe.wavesidebar, not served by the registry): a vertical strip of the letters A to Z; touching it reports the letter under the finger (with lazy respond, only the letter where the finger is lifted) */
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the letters as a plain column, with the touched one in a fixed accent color and no wave,
 * and reads none of the XML attributes passed in attrs, unlike the library, which takes lazy
 * respond, text color, text size and side from them.
 */
public class WaveSideBar extends View {
    private final String[] mIndexItems = new String[26];
    private int mCurrentIndex = -1;
    private boolean mLazyRespond;
    private OnSelectIndexItemListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < mIndexItems.length; i++) {
            mIndexItems[i] = String.valueOf((char) ('A' + i));
        }
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    public void setLazyRespond(boolean lazyRespond) {
        mLazyRespond = lazyRespond;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexItems.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        int width = (int) (mPaint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) ((metrics.bottom - metrics.top) * mIndexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexItems.length; i++) {
            float centerY = getPaddingTop() + itemHeight() * (i + 0.5f);
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#FF4081") : Color.GRAY);
            canvas.drawText(mIndexItems[i], x, centerY - (metrics.top + metrics.bottom) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(mIndexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (!mLazyRespond && mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLazyRespond && mListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onSelectIndexItem(mIndexItems[index]);
                }
                mCurrentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
