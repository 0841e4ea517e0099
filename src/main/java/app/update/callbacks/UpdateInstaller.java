package app.update.callbacks;

import app.update.callbacks.targets.ProgressTarget;

import java.io.File;

import net.error.ErrorResponse;
import net.listener.DownloadListener;

/**
 * Hands a download's start, its file and its errors to the target, which shows the install prompt.
 */
public final class UpdateInstaller implements DownloadListener {
    public final ProgressTarget target;

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onDownloadComplete(File file) {
        target.onSuccess(file);
    }

    @Override
    public void onError(ErrorResponse error) {
        target.onError(error.errorDetail);
    }

    public UpdateInstaller(ProgressTarget progressTarget) {
        this.target = progressTarget;
    }
}
