/*
 * Abstract logging base; subclasses supply debug-level and error-level message output.
 */
package app.logging.base;

public abstract class Logger {
    public abstract void logDebug(String message);
    public abstract void logError(String message);
}
