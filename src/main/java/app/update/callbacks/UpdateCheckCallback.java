/*
 * Turns an update-check reply into exactly one onUpdateChecked(flag, changelog) call on the
 * context's listener, which is cast to UpdateNotifier. A failure reports (false, null). A success
 * reads the optional "update" and "changelog" keys, and an absent key leaves false or null.
 */
package app.update.callbacks;

import app.update.UpdateListener;
import app.update.UpdateNotifier;
import app.update.context.UpdateContext;

import json.JsonObject;
import json.util.JsonValues;

import net.error.ErrorResponse;
import net.listener.ResponseCallback;

import okhttp3.Response;

public final class UpdateCheckCallback implements ResponseCallback {
    public final UpdateContext context;

    @Override
    public void onFailure(ErrorResponse error) {
        UpdateListener listener = this.context.listener;
        // The cast is inside the try, so a ClassCastException or any exception from the listener
        // is printed and does not propagate into the network callback.
        try {
            ((UpdateNotifier) listener).onUpdateChecked(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonObject response, Response headers) {
        UpdateContext updateContext = this.context;
        boolean booleanValue = false;
        String str = null;
        if (response.map.containsKey("update")) {
            Object update = response.map.get("update");
            // A present but null "update" is treated as absent and stays false. Any other value
            // goes through JsonValues.toBoolean.
            booleanValue = update == null ? false : JsonValues.toBoolean(update);
        }
        if (response.map.containsKey("changelog")) {
           // The changelog is read only when its key exists, and otherwise stays null.
           str = response.getString("changelog");
        }
        UpdateListener listener = updateContext.listener;
        try {
            ((UpdateNotifier) listener).onUpdateChecked(booleanValue, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpdateCheckCallback(UpdateContext updateContext) {
        this.context = updateContext;
    }
}
