package common.progress.dialog.task;

import android.app.Dialog;
import android.os.Handler;

/**
 * Runs the runner on the current (worker) thread, then posts to the handler to dismiss the dialog,
 * unless the host is finishing or the dialog is already gone.
 */
public class ProgressThreadTask implements Runnable {
    private final ProgressHost host;
    private final Runnable runner;
    private final Dialog dialog;
    private final Handler handler;

    public ProgressThreadTask(ProgressHost host, Runnable runner, Dialog dialog, Handler handler) {
        this.host = host;
        this.runner = runner;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            runner.run();
        } finally {
            handler.post(() -> {
                if (!host.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
    }
}
