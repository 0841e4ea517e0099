package app.update.callbacks;

import android.os.Handler;

import app.ui.tasks.InstallPoster;
import app.update.callbacks.targets.ProgressTarget;

import com.briraro.apps.activity.MainActivity$b;

import compat.HostDialog;

import java.io.File;

public final class UpdateInstaller {
    public final ProgressTarget target;

    /**
     * The target must be a MainActivity$b, or the cast throws ClassCastException.
     */
    public void showInstallPrompt() {
        ProgressTarget progressTarget = this.target;
        MainActivity$b mainTarget = (MainActivity$b) progressTarget;
        Handler handler = mainTarget.activity.handler;
        HostDialog dialog = mainTarget.dialog;
        File file = mainTarget.file;
        // The install prompt is posted to the activity handler rather than run inline.
        handler.post(new InstallPoster(mainTarget, dialog, file, ".toInstall"));
    }

    public UpdateInstaller(ProgressTarget progressTarget) {
        this.target = progressTarget;
    }
}
