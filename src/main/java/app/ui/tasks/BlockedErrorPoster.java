/*
 * AuthErrorPoster whose message is always R.string.auth_blocked; running it shows that toast.
 */
package app.ui.tasks;

import com.briraro.apps.activity.AuthActivityTarget;
import com.briraro.metroapps.R;

public final class BlockedErrorPoster extends AuthErrorPoster {
    public BlockedErrorPoster(AuthActivityTarget target) {
        super(target, R.string.auth_blocked);
    }
}
