package app.logtree.core;

/**
 * A target that writes to the console; it takes every message unless a subclass filters.
 */
public class ConsoleTarget implements LogTarget {
    public final LogWriter writer = new LogWriter();

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
