/*
 * Stand-in for the networking library (not served by any registry): the builder of a GET request.
 */
package e.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class g<T> {
    public final String url;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Priority. */
    public l a;
    /** Tag. */
    public String d;

    public g(String url) {
        this.url = url;
    }

    /** Adds a query parameter. */
    public g<T> a(String name, String value) {
        query.put(name, value);
        return this;
    }
}
