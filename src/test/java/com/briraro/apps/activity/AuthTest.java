/*
 * Covers sign-in, the saved token file and logout against the server. submit() fills both inputs,
 * clicks submit and checks that the button is disabled at once. When a message is expected, it
 * waits until the button is enabled again, then checks the toast and the hidden progress bar.
 * Passing null skips that wait, for the successful sign-in, which ends with the activity
 * finishing.
 */
package com.briraro.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.briraro.apps.NgApps;
import com.briraro.apps.TestStore;
import com.briraro.metroapps.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    @Rule
    public final TestStore store = new TestStore();

    private static void submit(AuthActivity a, String login, String pw, String msg) throws Exception {
        a.binding.firstInput.setText(login);
        a.binding.secondInput.setText(pw);
        a.binding.submitButton.performClick();
        assertFalse(a.binding.submitButton.isEnabled());
        if (msg == null) return;
        TestStore.await(() -> a.binding.submitButton.isEnabled());
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.binding.progressBar.getVisibility());
    }

    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signIn() throws Exception {
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        submit(a, "alice", "nope", "Wrong login or password");
        submit(a, "bob", "secret", "This account has expired");
        submit(a, "carol", "secret", "This account is blocked");
        // The spaces around the login are expected to be trimmed, since this attempt succeeds.
        submit(a, " alice ", "secret", null);
        TestStore.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        // The stored token must equal the one StoreServer issues for these credentials.
        assertEquals(TestStore.ALICE, NgApps.instance.getToken());

        // A second activity is built because the first has finished. With the server stopped, the
        // request fails to connect.
        store.server.stop(0);
        AuthActivity b = Robolectric.buildActivity(AuthActivity.class).setup().get();
        submit(b, "alice", "secret", "The server can't be reached");
    }

    @Test
    public void tokenFile() throws Exception {
        // A valid token in .token with a trailing newline is expected to be adopted without the
        // newline, and the file deleted when MainActivity starts.
        File f = new File(NgApps.instance.getFilesDir(), ".token");
        Files.writeString(f.toPath(), TestStore.ALICE + "\n");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(m.isFinishing());
        assertFalse(f.exists());
        assertEquals(TestStore.ALICE, NgApps.instance.getToken());
        TestStore.await(() -> m.adapter.getItemCount() == 5);

        // The token is cleared first so the file is the only source. Dropping its first character
        // makes it invalid, which should route to sign-in, still delete the file and leave the
        // token empty.
        NgApps.instance.setToken("");
        Files.writeString(f.toPath(), TestStore.ALICE.substring(1));
        MainActivity n = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(AuthActivity.class.getName(), started(n));
        assertFalse(f.exists());
        assertEquals("", NgApps.instance.getToken());
    }

    @Test
    public void logout() throws Exception {
        NgApps.instance.setToken(TestStore.ALICE);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Negative runs first and must keep both the token and the activity. Positive then clears
        // the token and finishes, so the order cannot be swapped.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(m.binding.toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // await with a condition that is always true returns after one looper pass, which runs
            // the work the dialog posted.
            TestStore.await(() -> true);
            boolean yes = button == DialogInterface.BUTTON_POSITIVE;
            assertEquals(yes ? "" : TestStore.ALICE, NgApps.instance.getToken());
            assertEquals(yes, m.isFinishing());
        }
        assertEquals(AuthActivity.class.getName(), started(m));
        // A fresh activity confirms that the cleared token persists and again routes to sign-in.
        MainActivity n = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(AuthActivity.class.getName(), started(n));
    }
}
