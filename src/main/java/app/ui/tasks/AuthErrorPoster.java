/*
 * Runnable that passes a string resource id to the activity's showError, which hides the progress
 * bar, re-enables submit and shows a red toast.
 */
package app.ui.tasks;

import com.briraro.apps.activity.AuthActivityTarget;

/**
 * Shows one sign-in error message and gives the form back.
 */
public class AuthErrorPoster implements Runnable {
    public final AuthActivityTarget target;
    public final int message;

    public AuthErrorPoster(AuthActivityTarget target, int message) {
        this.target = target;
        this.message = message;
    }

    @Override
    public void run() {
        target.activity.showError(message);
    }
}
