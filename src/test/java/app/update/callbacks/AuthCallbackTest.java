/*
 * Drives AuthCallback against a real AuthActivity: each answer runs with the form locked, the main
 * looper is drained so posted work runs, and a toast must appear exactly when submit is
 * re-enabled. Malformed or failed answers must end in the generic failure toast without finishing
 * the activity, while a cancelled request or a "timeout" detail must show nothing.
 */
package app.update.callbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.briraro.apps.activity.AuthActivity;
import com.briraro.apps.activity.AuthActivityTarget;
import java.util.Map;
import json.JsonObject;
import net.error.ErrorResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthCallbackTest {
    private final AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
    private final AuthCallback cb = new AuthCallback(new AuthActivityTarget(a));

    private static ErrorResponse err(int code, String detail) {
        ErrorResponse e = new ErrorResponse(null);
        e.errorCode = code;
        e.errorDetail = detail;
        return e;
    }

    // Runs one answer while the form is sending; returns the toast shown, form given back or not
    private String answer(Runnable r) {
        ShadowToast.reset();
        a.binding.submitButton.setEnabled(false);
        r.run();
        shadowOf(Looper.getMainLooper()).idle();
        // A toast appears if and only if the form was given back.
        assertEquals(ShadowToast.getLatestToast() != null, a.binding.submitButton.isEnabled());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badAnswersFailSignIn() {
        String failed = "Sign in failed";
        // A 63-character token is treated as failure, just like an answer carrying only an error
        // field.
        assertEquals(failed, answer(() -> cb.onSuccess(new JsonObject(Map.of("token", "a".repeat(63))), null)));
        assertEquals(failed, answer(() -> cb.onSuccess(new JsonObject(Map.of("error", "gone")), null)));
        assertEquals(failed, answer(() -> cb.onFailure(err(0, "parseError"))));
        assertEquals(failed, answer(() -> cb.onFailure(err(500, "connectionError"))));
        // The activity stays open, so none of these answers took the success path that finishes
        // it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelledOrUnknownTransportErrorPostsNothing() {
        assertNull(answer(() -> cb.onFailure(err(0, "requestCancelledError"))));
        assertNull(answer(() -> cb.onFailure(err(0, "timeout"))));
    }
}
