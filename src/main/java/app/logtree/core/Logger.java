package app.logtree.core;

/**
 * A log tree: formats a message and hands it to each of its targets.
 */
public interface Logger {
    void log(int priority, String tag, String message, Throwable t);

    void addAdapter(LogTarget adapter);

    Logger withTag(String tag);
}
