package app.ui.tasks;

import com.briraro.apps.activity.AuthActivity$a;
import com.briraro.metroapps.R;

public final class CredErrorPoster extends AuthErrorPoster {
    public CredErrorPoster(AuthActivity$a target) {
        super(target, R.string.auth_cred);
    }
}
