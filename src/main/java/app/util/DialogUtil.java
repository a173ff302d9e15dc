package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's one loading dialog: showLoading puts a spinner over the given screen, and
 * dismissLoading takes it away again (doing nothing when none is showing).
 */
public final class DialogUtil {
    private static Dialog loading;

    public static void showLoading(Context context) {
        dismissLoading();
        loading = new Dialog(context);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setContentView(new ProgressBar(context));
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
