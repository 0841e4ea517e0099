/*
 * Reacts to the reply of a notification request for the main activity. A failure exits the app. A
 * success starts a download for a positive "id" from the reply, and exits otherwise.
 */
package app.update.callbacks;

import app.ui.tasks.MainActivityHolder;
import app.ui.util.ViewHelper;

import com.briraro.apps.activity.MainActivity;

import java.util.Objects;

import json.JsonObject;
import json.util.JsonValues;

import net.error.ErrorResponse;
import net.listener.ResponseCallback;

import okhttp3.Response;

public final class NotificationCallback implements ResponseCallback {
    public final MainActivityHolder activity;

    @Override
    public void onFailure(ErrorResponse error) {
        MainActivity mainActivity = this.activity.activity;
        // requireNonNull throws NullPointerException if the holder no longer has an activity, so
        // exitApp is not reached.
        Objects.requireNonNull(mainActivity);
        ViewHelper.exitApp(mainActivity);
    }

    @Override
    public void onSuccess(JsonObject response, Response headers) {
        MainActivityHolder mainActivityHolder = this.activity;
        // A missing "id", or any id of 0 or below, exits the app instead of starting the
        // download.
        long id = 0L;
        if (response.map.containsKey("id")) {
            // JsonValues.toLong converts the raw map value, so a numeric id sent in any JSON
            // number form is read as a long.
            id = JsonValues.toLong(response.map.get("id"));
        }
        MainActivity activity = mainActivityHolder.activity;
        Objects.requireNonNull(activity);
        if (id > 0L) {
            activity.startDownload(id);
        } else {
            ViewHelper.exitApp(activity);
        }
    }
    public NotificationCallback(MainActivityHolder mainActivityHolder) {
        this.activity = mainActivityHolder;
    }
}
