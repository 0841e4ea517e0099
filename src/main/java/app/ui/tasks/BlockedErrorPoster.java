package app.ui.tasks;

import com.briraro.apps.activity.AuthActivity$a;
import com.briraro.metroapps.R;

public final class BlockedErrorPoster extends AuthErrorPoster {
    public BlockedErrorPoster(AuthActivity$a target) {
        super(target, R.string.auth_blocked);
    }
}
