/* Stand-in for TUIKit's ToastUtil (com.tencent.qcloud.tim.uikit; no registry serves TUIKit): shows a message as a short or long toast on the main thread, with the running application as context. */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private static void toast(final String message, final int duration) {
        BackgroundTasks.getInstance().runOnUiThread(() -> Toast.makeText(application(), message, duration).show());
    }

    /** The process's Application (TUIKit keeps it from its init; here it is read from the running process). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
