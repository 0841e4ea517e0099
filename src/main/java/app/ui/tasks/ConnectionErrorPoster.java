package app.ui.tasks;

import com.briraro.apps.activity.AuthActivity$a;
import com.briraro.metroapps.R;

public final class ConnectionErrorPoster extends AuthErrorPoster {
    public ConnectionErrorPoster(AuthActivity$a target) {
        super(target, R.string.connection_error);
    }
}
