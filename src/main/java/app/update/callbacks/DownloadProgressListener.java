/*
 * Converts byte-level download progress into a whole percent for a ProgressTarget.
 */
package app.update.callbacks;

import app.update.callbacks.targets.ProgressTarget;

import net.listener.ProgressListener;

public final class DownloadProgressListener implements ProgressListener {
    public final ProgressTarget target;

    @Override
    public final void onProgress(long downloaded, long total) {
        // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
        // A total of 0 throws ArithmeticException.
        int percent = (int) (downloaded * 100L / total);
        target.onProgress(percent);
    }

    public DownloadProgressListener(ProgressTarget progressTarget) {
        this.target = progressTarget;
    }
}
