/*
 * Stand-in for the networking library (not served by any registry): why a request failed. A code
 * of 0 means no HTTP status: the detail then says what went wrong ("connectionError",
 * "requestCancelledError", "parseError").
 */
package net.error;

import okhttp3.Response;

public class ErrorResponse {
    public final Response response;
    public int errorCode;
    public String errorDetail;

    public ErrorResponse(Response response) {
        this.response = response;
    }
}
