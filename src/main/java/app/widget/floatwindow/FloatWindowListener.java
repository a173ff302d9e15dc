package app.widget.floatwindow;

/**
 * Told what happens to a floating window.
 */
public interface FloatWindowListener {
    void onFloatViewCreated();

    void onFloatViewUpdated(int x, int y);

    void onFloatViewRemoved();

    void onFloatViewShown();

    void onFloatViewDragStart();

    void onFloatViewDragEnd();

    void onFloatViewAdded();
}
