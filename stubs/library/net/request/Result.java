/*
 * Stand-in for the networking library (not served by any registry): a parsed result or its error.
 */
package net.request;

import net.error.ErrorResponse;

public final class Result<T> {
    public final T result;
    public final ErrorResponse error;

    public Result(T result) {
        this.result = result;
        this.error = null;
    }

    public Result(ErrorResponse error) {
        this.result = null;
        this.error = error;
    }
}
