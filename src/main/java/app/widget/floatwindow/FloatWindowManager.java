package app.widget.floatwindow;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The floating windows shown, by tag, and the settings of a new one.
 */
public class FloatWindowManager {
    /** Created by the first caller that needs it. */
    public static Map<String, FloatWindowBase> windows;

    public static class Builder {
        public Context context;
        /** The window's content: view, or else the layout layoutId. */
        public View view;
        public int layoutId;
        /** 3: the window can be dragged and goes to the nearer side when let go. */
        public int moveType;
        public int slideLeftMargin;
        public int slideRightMargin;
        public int offsetX;
        public int offsetY;
        /** Shown over other apps too, not only over this app's screens. */
        public boolean desktopShow;
        public FloatWindowListener listener;
        public FloatCallback floatCallback;
        public String tag = "default_float_window_tag";

        public Builder(Context context) {
            this.context = context;
        }
    }
}
