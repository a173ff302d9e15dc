/*
 * Puts a Builder's view into the window manager as a floating window, tracked by showing here and
 * by added in FloatLayout. The constructor prepares one LayoutParams from the builder, reports
 * onFloatViewCreated and calls show, so the success or failure callback fires before the
 * constructor returns. With move type 3, a DragListener writes drag positions into that same
 * LayoutParams, so a later show re-adds the view where it was left.
 */
package app.widget.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A floating window made from a Builder: its view added to the window manager at the builder's
 * offset, shown at once. With move type 3 it follows the finger and then goes to the nearer side.
 */
public class FloatWindowView extends FloatWindowBase {
    public final FloatWindowManager.Builder builder;
    public final FloatLayout floatLayout;
    /**
     * True only after add has succeeded and until hide runs, so a repeated show or hide does
     * nothing.
     */
    public boolean showing;

    public FloatWindowView(FloatWindowManager.Builder builder) {
        this.builder = builder;
        this.floatLayout = new FloatLayout(builder);
        if (builder.listener != null) {
            builder.listener.onFloatViewCreated();
        }
        show();
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        // add fails when the overlay permission is missing or addView throws; showing then stays
        // false, so a later show tries again.
        if (!floatLayout.add()) {
            if (builder.floatCallback != null) {
                builder.floatCallback.onFail();
            }
            return;
        }
        showing = true;
        if (builder.floatCallback != null) {
            builder.floatCallback.onSuccess();
        }
        if (builder.listener != null) {
            builder.listener.onFloatViewAdded();
            builder.listener.onFloatViewShown();
        }
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        floatLayout.dismiss();
        showing = false;
    }

    /** The window's view in the window manager. */
    public static class FloatLayout {
        private final FloatWindowManager.Builder builder;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private boolean added;

        @SuppressLint("ClickableViewAccessibility")
        FloatLayout(FloatWindowManager.Builder builder) {
            this.builder = builder;
            this.windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            // The overlay type needs both desktopShow and API 26 or later; desktopShow on API 25,
            // for example, still gets TYPE_APPLICATION.
            params.type = builder.desktopShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // START|TOP gravity makes x and y pixel offsets from the top-left (start) corner,
            // which the drag and slide arithmetic below relies on.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = builder.offsetX;
            params.y = builder.offsetY;
            if (builder.moveType == 3) {
                builder.view.setOnTouchListener(new DragListener());
            }
        }

        boolean add() {
            if (added) {
                return true;
            }
            if (builder.desktopShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(builder.context)) {
                return false;
            }
            try {
                windowManager.addView(builder.view, params);
                added = true;
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        public void dismiss() {
            if (added) {
                windowManager.removeView(builder.view);
                added = false;
            }
        }

        private class DragListener implements View.OnTouchListener {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Returning false leaves the press to the view's own onTouchEvent; later MOVE
                    // events reach this listener only if that handling takes the press, as a
                    // clickable view does.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // A drag starts once |dx|+|dy| is over 10 px: dx=6, dy=5 gives 11 and
                        // starts it, while dx=5, dy=5 gives 10 and does not.
                        if (!moved && Math.abs(dx) + Math.abs(dy) > 10) {
                            moved = true;
                            if (builder.listener != null) {
                                builder.listener.onFloatViewDragStart();
                            }
                        }
                        if (moved) {
                            // For example, a window pressed at (100,200) with the finger moved by
                            // (+40,-30) goes to (140,170).
                            params.x = startX + dx;
                            params.y = startY + dy;
                            update();
                        }
                        return moved;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A press that never passed the threshold is left to the view, so a tap
                        // still clicks; returning true after a drag keeps the release from the
                        // view.
                        if (!moved) {
                            return false;
                        }
                        // Slide: to the nearer side of the screen, within its margins.
                        int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                        // Compares the window's centre with the screen's: with a screen width of
                        // 1080 and a view width of 200, x=300 (centre 400 < 540) goes to
                        // slideLeftMargin, and x=500 (centre 600) goes to
                        // 1080-200-slideRightMargin; y is kept.
                        params.x = params.x + v.getWidth() / 2 < screenWidth / 2
                                ? builder.slideLeftMargin : screenWidth - v.getWidth() - builder.slideRightMargin;
                        update();
                        if (builder.listener != null) {
                            builder.listener.onFloatViewDragEnd();
                        }
                        return true;
                    default:
                        return false;
                }
            }

            /**
             * The window manager is updated only while the view is added, but the listener hears
             * every new position.
             */
            private void update() {
                if (added) {
                    windowManager.updateViewLayout(builder.view, params);
                }
                if (builder.listener != null) {
                    builder.listener.onFloatViewUpdated(params.x, params.y);
                }
            }
        }
    }
}
