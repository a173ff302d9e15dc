/*
 * Holds the log tag and the switch that LoggableFilter reads.
 */
package app.log;

import app.logtree.core.LogHub;

/**
 * 日志打印配置
 */
public class UrlManagerConfig {

    public static String tag = "com.example.retrofiturlmanager";
    public static boolean loggingEnabled;

    static {
        LogHub.tree.withTag(tag);
        LogHub.tree = new CompositeLogTree();
        LoggableFilter target = new LoggableFilter();
        LogHub.tree.addAdapter(target);
    }
}
