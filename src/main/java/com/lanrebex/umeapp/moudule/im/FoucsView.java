/*
 * Draws a focus frame: a square outline with four short tick marks pointing inward from the
 * midpoints of the view's edges. The side length is one third of the screen width. onMeasure fixes
 * the view at that size and sets the centre and half-side that onDraw reads, so drawing depends on
 * a measure pass having run first.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/**
 * 实现聚焦效果的view
 */

public class FoucsView extends View {

    public int size;
    public int centerX, centerY;
    public int halfSize;
    public Paint paint;

    public FoucsView(Context context) {
        this(context,null);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: a 1080 px wide screen gives size 360.
        size = ScreenUtil.getScreenWidth(context)/3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xee16ae16);
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With size 360, halfSize is 178, so the square runs from 2 to 358; the 4 px stroke
        // spreads 2 px to each side and stays inside the 0 to 360 bounds.
        canvas.drawRect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize, paint);
        // Each tick is size/10 long (36 px when size is 360) and starts 2 px in from an edge;
        // getWidth and getHeight equal size after measurement.
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, size / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (size / 2.0);
        centerY = (int) (size / 2.0);
        halfSize = (int) (size / 2.0) - 2;
        // The incoming measure specs are ignored, so parent constraints never change the size.
        setMeasuredDimension(size, size);
    }
}
