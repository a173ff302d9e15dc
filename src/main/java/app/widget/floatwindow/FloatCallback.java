package app.widget.floatwindow;

/**
 * Told whether a floating window could be shown (it needs the overlay permission).
 */
public interface FloatCallback {
    void onSuccess();

    void onFail();
}
