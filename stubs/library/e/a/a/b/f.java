/*
 * Stand-in for the networking library (not served by any registry): the builder of a download,
 * a GET whose body is written to dirPath/fileName.
 */
package e.a.a.b;

public class f<T> extends g<T> {
    public final String dirPath;
    public final String fileName;
    /** Tag. */
    public String c;

    public f(String url, String dirPath, String fileName) {
        super(url);
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
