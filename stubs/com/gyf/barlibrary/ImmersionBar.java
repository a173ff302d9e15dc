/* Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary; no registry serves it): per activity, lays the window out under a status bar of the chosen colour, with dark icons on request, optionally pads the content below it (fitsSystemWindows), lets it run under the navigation bar (fullScreen) and resizes it for the keyboard (keyboardEnable). */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float statusAlpha;
    private boolean fits;
    private boolean fullScreen;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** One bar per activity: later calls get the same settings back until destroy(). */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** Dark status-bar icons; where the system cannot draw them, the bar is darkened by statusAlpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        int color = statusBarColor;
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = ColorUtils.blendARGB(color, Color.BLACK, statusAlpha);
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }
}
