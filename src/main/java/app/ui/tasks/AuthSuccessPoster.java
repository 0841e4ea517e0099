/*
 * Runnable for a successful sign-in: it saves the token through the NgApps singleton, then opens
 * MainActivity and closes the sign-in screen.
 */
package app.ui.tasks;

import android.content.Intent;

import com.briraro.apps.NgApps;
import com.briraro.apps.activity.AuthActivityTarget;
import com.briraro.apps.activity.MainActivity;

/**
 * Stores the new token and opens the app list in place of the sign-in form.
 */
public final class AuthSuccessPoster implements Runnable {
    public final AuthActivityTarget target;
    public final String token;

    public AuthSuccessPoster(AuthActivityTarget target, String token) {
        this.target = target;
        this.token = token;
    }

    @Override
    public void run() {
        NgApps.instance.setToken(token);
        target.activity.startActivity(new Intent(target.activity, MainActivity.class));
        // Finishing removes the form from the back stack, so Back from MainActivity does not
        // return to it.
        target.activity.finish();
    }
}
