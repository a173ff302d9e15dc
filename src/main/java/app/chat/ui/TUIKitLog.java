/*
 * Logging helpers that prefix each tag with "TUIKit-" and pass the message to QLog at the matching
 * level.
 */
package app.chat.ui;

import com.tencent.imsdk.log.QLog;

public class TUIKitLog extends QLog {

    public static String mixTag(String tag) {
        // For example, tag "Chat" becomes "TUIKit-Chat".
        return "TUIKit-" + tag;
    }

    public static void d(String tag, String log) {
        QLog.d(mixTag(tag), log);
    }

    public static void e(String tag, String log) {
        QLog.e(mixTag(tag), log);
    }

    public static void i(String tag, String log) {
        QLog.i(mixTag(tag), log);
    }

    public static void v(String tag, String log) {
        QLog.v(mixTag(tag), log);
    }

    public static void w(String tag, String log) {
        QLog.w(mixTag(tag), log);
    }

    public static void w(String tag, String log, Throwable tr) {
        // The throwable's message is appended with no separator, and its stack trace is not
        // logged.
        QLog.w(mixTag(tag), log + tr.getMessage());
    }
}
