/*
 * Stand-in for the networking library that the app was built with (not served by any registry):
 * the entry point that tells whether a request is running.
 */
package e.a.a;

import e.a.a.b.h;
import e.a.a.f.c_2;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    /** Whether a request with this tag is queued or running and not cancelled. */
    public boolean c(String tag) {
        for (h request : c_2.b().a) {
            if (!request.t && tag.equals(request.tag)) {
                return true;
            }
        }
        return false;
    }
}
