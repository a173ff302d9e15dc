package app.logtree.core;

import android.util.Log;

/**
 * Writes one message to the system log.
 */
public class LogWriter {
    public void write(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
