package app.core.base.chat.ui;

/**
 * The result of a chat call that reports success with its data, or failure with the module, code
 * and message of the error.
 */
public interface ResultCallback {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
