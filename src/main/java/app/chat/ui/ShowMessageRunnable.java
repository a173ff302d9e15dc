package app.chat.ui;

import android.widget.Toast;

import app.rx.hooks.AppUtilsKt;

/**
 * Shows the message as a long toast with the application context, replacing the toast that an
 * earlier runnable left in AppUtilsKt.toast. Meant to run on the main thread.
 */
public class ShowMessageRunnable implements Runnable {
    private final String message;

    public ShowMessageRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (AppUtilsKt.toast != null) {
            AppUtilsKt.toast.cancel();
        }
        AppUtilsKt.toast = Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_LONG);
        AppUtilsKt.toast.show();
    }
}
