/*
 * Stand-in for the networking library that the app was built with (not served by any registry):
 * the entry point that tells whether a request is running.
 */
package net;

import net.request.NetworkRequest;
import net.request.RequestQueue;

public final class Networking {
    private static final Networking INSTANCE = new Networking();

    public static Networking getInstance() {
        return INSTANCE;
    }

    /** Whether a request with this tag is queued or running and not cancelled. */
    public boolean isRequestRunning(String tag) {
        for (NetworkRequest request : RequestQueue.getInstance().requests) {
            if (!request.cancelled && tag.equals(request.tag)) {
                return true;
            }
        }
        return false;
    }
}
