/*
 * Stand-in for the networking library (not served by any registry): the request queue. Requests
 * run on a background thread through OkHttp; their answers reach the listeners on the main thread.
 */
package e.a.a.f;

import e.a.a.b.h;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    /** The queued and running requests. */
    public final Set<h> a = ConcurrentHashMap.newKeySet();
    public final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static c_2 b() {
        return INSTANCE;
    }

    /** Queues the request and runs it. */
    public void a(h request) {
        a.add(request);
        executor.execute(request::run);
    }
}
