/* Stand-in for TUIKit's BackgroundTasks (no registry serves TUIKit): one shared instance that posts runnables to the main thread's Handler. */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

public class BackgroundTasks {
    private static BackgroundTasks instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BackgroundTasks getInstance() {
        if (instance == null) {
            instance = new BackgroundTasks();
        }
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
