package app.update.callbacks.targets;

import java.io.File;

/**
 * Receives a download's start, percent, file and error detail from DownloadProgressListener and
 * UpdateInstaller.
 */
public interface ProgressTarget {
    void onStart();

    void onProgress(int percent);

    void onSuccess(File file);

    void onError(String error);
}
