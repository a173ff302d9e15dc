package common.progress.dialog.task;

import android.app.Activity;

/**
 * An activity that hosts a progress dialog while ProgressThreadTask runs work off the main thread
 * (AppUtilsKt.runWithProgress).
 */
public class ProgressHost extends Activity {
}
