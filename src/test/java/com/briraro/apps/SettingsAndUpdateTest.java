/*
 * Drives the settings path and the update checker against the local server. The first test goes
 * from the main menu to the preferences screen, whose first preference should fire an ACTION_VIEW
 * intent for the site URL string. The second test rewrites store.properties in the copied server
 * data between runs of UpdateCheckerService and counts the posted notifications. check() resets
 * the service's shared static status and waits for it to reach 2, so each run must end before the
 * file is changed again.
 */
package com.briraro.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.briraro.apps.activity.*;
import com.briraro.apps.fragment.PrefsFragment;
import com.briraro.apps.service.UpdateCheckerService;
import com.briraro.metroapps.R;

import java.nio.file.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndUpdateTest {
    @Rule
    public final TestStore store = new TestStore();

    @Test
    public void settingsOpenTheWebsite() {
        NgApps.instance.setToken(TestStore.ALICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), open.getComponent().getClassName());
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, open).setup().get();
        // The preferences fragment is looked up in android.R.id.content, where PrefsActivity is
        // expected to place it.
        PrefsFragment fragment = (PrefsFragment) prefs.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The view holder at adapter position 0 of the fragment's list is the first preference
        // row; clicking it should start the browser intent.
        fragment.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(prefs.getString(R.string.briraro_url), view.getDataString());
    }

    @Test
    public void updateCheckNotifiesOnlyANewerStore() throws Exception {
        ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService("notification"));
        Path props = store.data.toPath().resolve("store.properties");
        // 30015 is expected to count as not newer, so this run must post no notification.
        Files.writeString(props, "versionCode=30015");
        check();
        assertEquals(0, manager.size());
        Files.delete(props); // the server fails
        check();
        assertEquals(0, manager.size());
        // Only 30016 is expected to count as newer. Its notification's PendingIntent must reopen
        // MainActivity with the package name in the UPDATE extra, the same extra DownloadTest uses
        // for update mode.
        Files.writeString(props, "versionCode=30016");
        check();
        assertEquals(1, manager.size());
        Intent intent = shadowOf(manager.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.briraro.metroapps", intent.getStringExtra("UPDATE"));
    }

    private static void check() throws InterruptedException {
        // status is a static shared across runs, so it is reset to 0 first; otherwise await would
        // return at once on the 2 left by the previous check.
        UpdateCheckerService.status = 0;
        // startCommand(0, 1) passes no flags and start id 1; the result may come later, so the
        // status is polled below.
        Robolectric.buildService(UpdateCheckerService.class).create().startCommand(0, 1);
        TestStore.await(() -> UpdateCheckerService.status == 2);
    }
}
