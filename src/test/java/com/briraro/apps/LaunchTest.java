/*
 * Checks what the main screen does at start-up against the local server. With no saved token it
 * should hand off to the sign-in screen and finish. With the test account's token it should load
 * the app list and swap the progress bar for the list.
 */
package com.briraro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.briraro.apps.activity.AuthActivity;
import com.briraro.apps.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final TestStore store = new TestStore();

    @Test
    public void withoutTokenOpensSignIn() {
        // Only create() is run, since the request to open sign-in is expected to be made during
        // onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTokenShowsTheServersList() throws Exception {
        NgApps.instance.setToken(TestStore.ALICE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously, so await keeps pumping the main looper until all five
        // rows from the server data have arrived.
        TestStore.await(() -> activity.adapter.getItemCount() == 5);
        assertEquals("Notes", activity.adapter.items.get(0).name);
        assertEquals(View.VISIBLE, activity.binding.list.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.progressBar.getVisibility());
    }
}
