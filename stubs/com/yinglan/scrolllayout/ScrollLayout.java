/* Stand-in for ScrollLayout (com.yinglan.scrolllayout, not served by the registry): a drawer whose content is dragged up and down between closed (top at minOffset), opened (maxOffset tall at the bottom) and exit (exitOffset showing) and settles on the nearest of them */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean isSupportExit;
    private boolean allowHorizontalScroll;
    private Status status = Status.OPENED;
    private OnScrollChangedListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Puts the content straight into the exit position (when exit is supported). */
    public void setToExit() {
        if (!isSupportExit) {
            return;
        }
        status = Status.EXIT;
        scrollTo(0, scrollYOf(status));
    }

    private int scrollYOf(Status target) {
        switch (target) {
            case CLOSED:
                return -minOffset;
            case EXIT:
                return -(getHeight() - exitOffset);
            default:
                return -(getHeight() - maxOffset);
        }
    }

    private float progress() {
        int open = scrollYOf(Status.OPENED);
        int closed = scrollYOf(Status.CLOSED);
        return open == closed ? 0 : (float) (getScrollY() - open) / (closed - open);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging) {
            scrollTo(0, scrollYOf(status));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches above the content go to whatever lies behind this layout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < -getScrollY()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && (dy > dx || !allowHorizontalScroll)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int lowest = scrollYOf(isSupportExit ? Status.EXIT : Status.OPENED);
                int highest = scrollYOf(Status.CLOSED);
                int target = (int) (getScrollY() - (event.getY() - lastY));
                scrollTo(0, Math.max(lowest, Math.min(highest, target)));
                lastY = event.getY();
                if (listener != null) {
                    listener.onScrollProgressChanged(progress());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                Status nearest = Status.OPENED;
                for (Status candidate : Status.values()) {
                    if (candidate == Status.EXIT && !isSupportExit) {
                        continue;
                    }
                    if (Math.abs(getScrollY() - scrollYOf(candidate)) < Math.abs(getScrollY() - scrollYOf(nearest))) {
                        nearest = candidate;
                    }
                }
                // This snaps straight to the nearest position with one scrollTo, while the library
                // eases the content there with an animation.
                status = nearest;
                scrollTo(0, scrollYOf(status));
                if (listener != null) {
                    listener.onScrollProgressChanged(progress());
                    listener.onScrollFinished(status);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
