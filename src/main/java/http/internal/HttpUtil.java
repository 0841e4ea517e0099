/*
 * immutableList copies into a new ArrayList before wrapping, so the result is a snapshot; a null
 * list throws NullPointerException.
 */
package http.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpUtil {
    /**
     * A copy that later changes to the given list don't reach, and that can't be changed itself.
     */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
