/*
 * AuthErrorPoster whose message is always R.string.connection_error; running it shows that toast.
 */
package app.ui.tasks;

import com.briraro.apps.activity.AuthActivityTarget;
import com.briraro.metroapps.R;

public final class ConnectionErrorPoster extends AuthErrorPoster {
    public ConnectionErrorPoster(AuthActivityTarget target) {
        super(target, R.string.connection_error);
    }
}
