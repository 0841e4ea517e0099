/*
 * AuthErrorPoster whose message is always R.string.auth_cred; running it shows that toast.
 */
package app.ui.tasks;

import com.briraro.apps.activity.AuthActivityTarget;
import com.briraro.metroapps.R;

public final class CredErrorPoster extends AuthErrorPoster {
    public CredErrorPoster(AuthActivityTarget target) {
        super(target, R.string.auth_cred);
    }
}
