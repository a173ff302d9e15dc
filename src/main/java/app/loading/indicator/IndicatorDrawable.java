/*
 * Draws a loading indicator of three filled circles in a row, each scaled by its own factor, and
 * animates those factors so the circles pulse one after another. start builds three repeating
 * animators once and keeps each one's DotUpdateListener in updateListeners. Every later start
 * reattaches those listeners. Each listener writes into the scales array and invalidates the
 * drawable, and draw reads scales together with the copied bounds. Both draw and start cast this
 * to DotIndicatorDrawable, so instances must be of that subclass.
 */
package app.loading.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.common.ext.helpers.TextAndAnimatorHelpers;
import app.loading.indicator.dots.DotIndicatorDrawable;
import app.loading.indicator.dots.DotUpdateListener;

/**
 * 三个圆点依次缩放的loading动画，绘制和动画都按 DotIndicatorDrawable 处理
 */
public abstract class IndicatorDrawable extends Drawable implements Animatable {
    public static final Rect EMPTY_BOUNDS = new Rect();

    /**
     * 透明度取值范围 0-255， 255是不透明的
     */
    public int alpha = 255;

    /**
     * Starts as the shared empty Rect, so width and height read 0 until onBoundsChange stores a
     * copy.
     */
    public Rect bounds = EMPTY_BOUNDS;
    public ArrayList<ValueAnimator> animators;
    /**
     * One listener per animator, filled once in start and used to reattach listeners after stop
     * has removed them from the animators.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    public boolean started;
    public Paint paint = new Paint();

    /**
     * Circles are solid, anti-aliased and white unless the paint is changed afterwards.
     */
    public IndicatorDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public int getHeight() {
        return bounds.height();
    }


    public int getWidth() {
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        DotIndicatorDrawable dots = (DotIndicatorDrawable) this;
        // Three diameters plus two 4-pixel gaps fill the shorter side: for 100x60 bounds, radius =
        // (60 - 8) / 6 ≈ 8.67.
        final float radius = (Math.min(dots.getWidth(), dots.getHeight()) - 8f) / 6f;
        // Integer halving of the width, then one step (diameter plus gap) to the left, so the
        // middle circle sits at the center. For width 100, x ≈ 50 - 21.33 = 28.67, and the centers
        // fall at 28.67, 50 and 71.33.
        float x = dots.getWidth() / 2 - (2 * radius + 4);
        float y = dots.getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // Saving and restoring around each circle keeps one circle's translate and scale from
            // carrying into the next.
            canvas.save();
            canvas.translate(x + (radius * 2 + 4) * i, y);
            // Scaling after translating shrinks the circle about its own center.
            canvas.scale(dots.scales[i], dots.scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A copy, so later changes to the caller's Rect do not move the drawing.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Animators are created only on the first start; started is never cleared, so later calls
        // reuse them.
        if (!started) {
            DotIndicatorDrawable dots = (DotIndicatorDrawable) this;
            final ArrayList<ValueAnimator> list = new ArrayList<>();
            // Start delays in milliseconds stagger the three circles so each pulse trails the
            // previous one.
            final int[] delays = new int[]{120, 240, 360};
            for (int i = 0; i < 3; i++) {
                // Each animator goes through the values 1, 0.3, 1; the helper also receives 750
                // and ValueAnimator.INFINITE.
                final ValueAnimator scaleAnim = TextAndAnimatorHelpers.createAnimator(new float[]{1, 0.3f, 1},
                        750, ValueAnimator.INFINITE);
                scaleAnim.setStartDelay(delays[i]);

                DotUpdateListener updateListener = new DotUpdateListener(dots, i);
                dots.updateListeners.put(scaleAnim, updateListener);
                list.add(scaleAnim);
            }
            animators = list;
            started = true;
        }
        if (animators == null) {
            return;
        }

        // 只看第一个动画是否已经开始
        Iterator<ValueAnimator> iterator = animators.iterator();
        // If the first animator is already started, all of them are treated as running, which
        // keeps listeners from being added twice.
        if (iterator.hasNext() && iterator.next().isStarted()) {
            return;
        }

        // 启动动画
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            // Listeners are added here rather than at creation because stop strips them, so a
            // restart restores them.
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        // Requests a redraw so the first frame appears without waiting for an animation update.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Removing listeners before end keeps end's final value out of scales, so the
                    // circles keep the scale they had when stopped.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // Only the first animator is consulted; an empty list yields false.
            return animator.isRunning();
        }
        return false;
    }

}
