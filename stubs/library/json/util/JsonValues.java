/*
 * Stand-in for the networking library (not served by any registry): conversions of parsed JSON
 * values, where numbers arrive as doubles and may also come as text.
 */
package json.util;

public final class JsonValues {
    public static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public static boolean toBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }
}
