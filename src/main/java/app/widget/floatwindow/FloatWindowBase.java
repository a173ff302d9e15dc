package app.widget.floatwindow;

/**
 * A floating window, shown over other apps, as FloatWindowManager keeps them by tag.
 */
public abstract class FloatWindowBase {
    public abstract void show();

    public abstract void hide();
}
