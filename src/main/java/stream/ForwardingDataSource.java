/*
 * The delegate is fixed at construction, and close passes straight to it.
 */
package stream;

/**
 * A source that hands its work to another one.
 */
public class ForwardingDataSource implements DataSource {
    public final DataSource delegate;

    public ForwardingDataSource(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() {
        delegate.close();
    }
}
