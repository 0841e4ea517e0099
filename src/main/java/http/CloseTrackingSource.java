/*
 * Wraps a response data source so that closing it marks the owning HttpCall closed and adds one to
 * its pool's closedCount. This happens once per call, and only the first close then closes the
 * delegate and finishes the exchange.
 */
package http;

import http.internal.exchange.HttpExchange;

import stream.DataSource;
import stream.ForwardingDataSource;

public class CloseTrackingSource extends ForwardingDataSource {
    public final HttpCall call;
    public final HttpExchange exchange;

    public CloseTrackingSource(HttpCall call, DataSource delegate, Connection connection, HttpExchange exchange) {
        super(delegate);
        this.call = call;
        this.exchange = exchange;
    }

    @Override
    public void close() {
        // The check and the set run under the pool's lock, so concurrent closes are counted once.
        // The delegate close and finish() run after the lock is released.
        synchronized (call.pool) {
            HttpCall httpCall = this.call;
            if (httpCall.closed) {
                return;
            }
            httpCall.closed = true;
            httpCall.pool.closedCount++;
        }
        delegate.close();
        exchange.finish();
    }
}
