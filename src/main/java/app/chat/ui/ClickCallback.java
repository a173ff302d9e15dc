package app.chat.ui;

/**
 * Hears a click on a button of the capture bar.
 */
public interface ClickCallback {
    void onClick();
}
