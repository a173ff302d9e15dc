package app.logtree.core;

/**
 * Where a log tree's messages go, when the target takes their priority and tag.
 */
public interface LogTarget {
    boolean isLoggable(int priority, String tag);
}
