/*
 * Stand-in for the networking library (not served by any registry): a JSON object's listener.
 */
package net.listener;

import json.JsonObject;

import net.error.ErrorResponse;

import okhttp3.Response;

public interface ResponseCallback {
    void onSuccess(JsonObject response, Response headers);

    void onFailure(ErrorResponse error);
}
