/*
 * Holds one static map, shared by all callers, from int keys to long values.
 */
package app.support;

import java.util.HashMap;

public class TimestampCache {

    public static HashMap<Integer, Long> timestamps = new HashMap<>();
}
