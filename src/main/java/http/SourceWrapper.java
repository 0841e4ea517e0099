/*
 * Holds one Resource as its delegate and adds no behavior.
 */
package http;

public class SourceWrapper {
    public final Resource delegate;

    public SourceWrapper(Resource closeable) {
        this.delegate = closeable;
    }

}
