package app.ui.tasks;

import com.briraro.apps.activity.AuthActivity$a;
import com.briraro.metroapps.R;

public final class ExpiredErrorPoster extends AuthErrorPoster {
    public ExpiredErrorPoster(AuthActivity$a target) {
        super(target, R.string.auth_expired);
    }
}
