/*
 * Stand-in for the networking library (not served by any registry): a parsed JSON object.
 */
package json;

import java.util.Map;

public final class JsonObject {
    public final Map<String, Object> map;

    public JsonObject(Map<String, Object> map) {
        this.map = map;
    }

    /** The value as text, or null when absent or JSON null. */
    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }
}
