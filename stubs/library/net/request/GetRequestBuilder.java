/*
 * Stand-in for the networking library (not served by any registry): the builder of a GET request.
 */
package net.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequestBuilder<T> {
    public final String url;
    public final Map<String, String> query = new LinkedHashMap<>();
    public Priority priority;
    public String tag;

    public GetRequestBuilder(String url) {
        this.url = url;
    }

    public GetRequestBuilder<T> addQueryParameter(String name, String value) {
        query.put(name, value);
        return this;
    }
}
