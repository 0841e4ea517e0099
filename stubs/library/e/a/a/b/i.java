/*
 * Stand-in for the networking library (not served by any registry): a parsed result or its error.
 */
package e.a.a.b;

import net.error.ErrorResponse;

public final class i<T> {
    public final T result;
    public final ErrorResponse error;

    public i(T result) {
        this.result = result;
        this.error = null;
    }

    public i(ErrorResponse error) {
        this.result = null;
        this.error = error;
    }
}
