/*
 * Stand-in for the networking library (not served by any registry): the request queue. Requests
 * run on a background thread through OkHttp; their answers reach the listeners on the main thread.
 */
package net.request;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    /** The queued and running requests. */
    public final Set<NetworkRequest> requests = ConcurrentHashMap.newKeySet();
    public final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    /** Queues the request and runs it. */
    public void addRequest(NetworkRequest request) {
        requests.add(request);
        executor.execute(request::run);
    }
}
