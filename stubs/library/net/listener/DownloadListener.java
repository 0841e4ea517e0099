/*
 * Stand-in for the networking library (not served by any registry): a download's listener.
 */
package net.listener;

import java.io.File;

import net.error.ErrorResponse;

public interface DownloadListener {
    void onStart();

    void onDownloadComplete(File file);

    void onError(ErrorResponse error);
}
