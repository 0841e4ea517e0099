/*
 * Calls created with the same Pool share its counter; closed and closedCount are plain fields with
 * no locking.
 */
package http;

/**
 * One call; its pool counts the calls whose response body was closed.
 */
public final class HttpCall {
    public final Pool pool;
    public boolean closed;

    public HttpCall(Pool pool) {
        this.pool = pool;
    }

    public static final class Pool {
        public int closedCount;
    }
}
