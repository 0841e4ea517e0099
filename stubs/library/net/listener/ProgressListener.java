/*
 * Stand-in for the networking library (not served by any registry): a download's progress, in
 * bytes.
 */
package net.listener;

public interface ProgressListener {
    void onProgress(long downloaded, long total);
}
