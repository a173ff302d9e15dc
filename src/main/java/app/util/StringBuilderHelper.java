package app.util;

/**
 * Builds log lines piece by piece.
 */
public class StringBuilderHelper {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends id, then label, then code, then tail. */
    public static StringBuilder append(StringBuilder sb, String id, String label, int code, String tail) {
        return sb.append(id).append(label).append(code).append(tail);
    }
}
