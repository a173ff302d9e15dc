/*
 * Resizes an activity's content view as the soft keyboard opens and closes. A global layout
 * listener on the content frame's first child records that child's full height on the first pass.
 * On each later change in visible height, it either shrinks the view to the visible area plus
 * bottomOffset or restores the full height.
 */
package app.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher {

    public Activity activity;
    public boolean firstLayout = true;
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    public int fullHeight;
    public int bottomOffset;
    public int lastVisibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;

        FrameLayout fl = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = fl.getChildAt(0);
        // The listener fires on later layout passes, so contentLayoutParams, assigned at the end
        // of the constructor, is set before the listener uses it.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }

                int currentVisibleHeight = calculateVisibleHeight();
                // Comparing with the last height keeps the requestLayout below from resizing again
                // on the layout pass it triggers.
                if (currentVisibleHeight != lastVisibleHeight) {
                    int rootViewHeight = contentView.getRootView()
                                                    .getHeight();
                    int keyboardHeight = rootViewHeight - currentVisibleHeight;
                    // Anything over a quarter of the root counts as keyboard. With root 2000 and
                    // visible 1200, the keyboard is 800 > 500, so the height becomes 1200 +
                    // bottomOffset. With visible 1900, the keyboard is 100, so fullHeight is
                    // restored.
                    if (keyboardHeight > rootViewHeight / 4) {
                        contentLayoutParams.height = rootViewHeight - keyboardHeight + bottomOffset;
                    } else contentLayoutParams.height = fullHeight;

                    contentView.requestLayout();
                    lastVisibleHeight = currentVisibleHeight;
                }
            }

        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The visible height: the content frame's height plus the decor frame's top.
     */
    private int calculateVisibleHeight() {

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        Rect contentRect = new Rect();

        this.contentView.getWindowVisibleDisplayFrame(contentRect);

        return contentRect.bottom - contentRect.top + top;
    }
}
