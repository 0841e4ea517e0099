/*
 * AuthErrorPoster whose message is always R.string.auth_expired; running it shows that toast.
 */
package app.ui.tasks;

import com.briraro.apps.activity.AuthActivityTarget;
import com.briraro.metroapps.R;

public final class ExpiredErrorPoster extends AuthErrorPoster {
    public ExpiredErrorPoster(AuthActivityTarget target) {
        super(target, R.string.auth_expired);
    }
}
