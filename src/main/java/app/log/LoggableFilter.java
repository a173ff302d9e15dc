/*
 * Console log target that reports every message as loggable exactly when
 * UrlManagerConfig.loggingEnabled is true, ignoring priority and tag.
 */
package app.log;

import app.logtree.core.ConsoleTarget;

/**
 * 日志级别过滤器
 */
public class LoggableFilter extends ConsoleTarget {

    @Override
    public boolean isLoggable(int priority, String tag) {
        return UrlManagerConfig.loggingEnabled;
    }
}
