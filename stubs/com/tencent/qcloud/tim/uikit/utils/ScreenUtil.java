/* Stand-in for TUIKit's ScreenUtil (no registry serves TUIKit): the screen's width in pixels. */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
