package app.logtree.core;

import app.log.CompositeLogTree;

/**
 * Holds the app's log tree.
 */
public class LogHub {
    public static Logger tree = new CompositeLogTree();
}
