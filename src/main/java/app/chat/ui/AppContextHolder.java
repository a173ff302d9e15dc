package app.chat.ui;

import android.content.Context;

import app.core.base.chat.ui.ResultCallback;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holders: the application context (set by App.onCreate), the default storage
 * that AppUtilsKt.getDefaultStorage() creates on first use, and the new-message listeners.
 */
public class AppContextHolder {
    public static Context context;
    public static DefaultStorage defaultStorage;
    public static final List<NewMessageListener> listeners = new ArrayList<>();
    /** Passes the IM SDK's new messages on to listeners; the one instance that is registered. */
    public static final ImAdvancedMsgListener MESSAGE_LISTENER = new ImAdvancedMsgListener();

    /**
     * Logs out of IM; the callback hears how it went.
     */
    public static void logoutIm(final ResultCallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        });
    }
}
