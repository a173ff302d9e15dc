package app.chat.ui;

import android.content.Context;

/**
 * Process-wide holders: the application context (set by App.onCreate) and the default storage
 * that AppUtilsKt.getDefaultStorage() creates on first use.
 */
public class AppContextHolder {
    public static Context context;
    public static DefaultStorage defaultStorage;
}
