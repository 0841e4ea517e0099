/*
 * Stand-in for the networking library (not served by any registry): the builder of a download,
 * a GET whose body is written to dirPath/fileName.
 */
package net.request;

public class DownloadBuilder<T> extends GetRequestBuilder<T> {
    public final String dirPath;
    public final String fileName;

    public DownloadBuilder(String url, String dirPath, String fileName) {
        super(url);
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
