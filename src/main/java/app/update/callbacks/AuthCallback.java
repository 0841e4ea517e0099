/*
 * Handles the server's reply to a sign-in request for one AuthTarget. onFailure sorts errors by
 * code and detail text, and onSuccess either accepts a token or maps the reply's "error" field to
 * a specific error message. Both paths use the same target field.
 */
package app.update.callbacks;

import android.text.TextUtils;

import app.ui.tasks.AuthSuccessPoster;
import app.ui.tasks.BlockedErrorPoster;
import app.ui.tasks.ConnectionErrorPoster;
import app.ui.tasks.CredErrorPoster;
import app.ui.tasks.ExpiredErrorPoster;
import app.update.callbacks.targets.AuthTarget;

import com.briraro.apps.activity.AuthActivityTarget;

import java.util.Objects;

import json.JsonObject;

import net.error.ErrorResponse;
import net.listener.ResponseCallback;

import okhttp3.Response;

/**
 * Maps auth responses onto AuthActivityTarget, posting messages through runOnUiThread, except
 * onAuthFailed, which is called directly.
 */
public final class AuthCallback implements ResponseCallback {
    public final AuthTarget target;

    @Override
    public void onFailure(ErrorResponse error) {
        String detail = error.errorDetail;
        int code = error.errorCode;
        // Only code 0 with a detail other than "parseError" counts as a transport outcome. A
        // nonzero code, or a parse error, falls through to onAuthFailed. Any other detail at code
        // 0 returns without calling the target at all.
        if (code == 0 && !detail.equals("parseError")) {
            if (detail.equals("connectionError")) {
                AuthActivityTarget authTarget = (AuthActivityTarget) target;
                authTarget.activity.runOnUiThread(new ConnectionErrorPoster(authTarget));
            } else if (detail.equals("requestCancelledError")) {
                // For a cancelled request the target is only null-checked, and then the method
                // returns without posting anything.
                Objects.requireNonNull(target);
            }
            return;
        }
        ((AuthActivityTarget) target).onAuthFailed();
    }

    @Override
    public void onSuccess(JsonObject response, Response headers) {
        String token = response.getString("token");
        // A token is accepted only when it is exactly 64 characters long. A present token of 63
        // characters still takes the error branch.
        if (TextUtils.isEmpty(token) || token.length() != 64) {
            String errorCode = response.getString("error");
            if (TextUtils.isEmpty(errorCode)) {
                ((AuthActivityTarget) target).onAuthFailed();
                return;
            }
            // The error text is first turned into an index and then dispatched. An unrecognized
            // text keeps -1 and reaches the default, onAuthFailed.
            int i = -1;
            switch (errorCode) {
                case "expired":
                    i = 0;
                    break;
                case "blocked":
                    i = 1;
                    break;
                case "cred":
                    i = 2;
                    break;
            }
            AuthActivityTarget authTarget = (AuthActivityTarget) this.target;
            switch (i) {
                case 0:
                    authTarget.activity.runOnUiThread(new ExpiredErrorPoster(authTarget));
                    break;
                case 1:
                    authTarget.activity.runOnUiThread(new BlockedErrorPoster(authTarget));
                    break;
                case 2:
                    authTarget.activity.runOnUiThread(new CredErrorPoster(authTarget));
                    break;
                default:
                    authTarget.onAuthFailed();
                    break;
            }
        } else {
            AuthActivityTarget authTarget = (AuthActivityTarget) target;
            authTarget.activity.runOnUiThread(new AuthSuccessPoster(authTarget, token));
        }
    }

    public AuthCallback(AuthTarget authTarget) {
        this.target = authTarget;
    }
}
