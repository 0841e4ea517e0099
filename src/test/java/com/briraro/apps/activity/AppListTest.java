/*
 * Exercises the app list in MainActivity against the server data, with two packages registered in
 * Robolectric's package manager: notes at 1.0.0 and weather at 2.0. Rows are read through row(),
 * which forces a layout so that view holders exist, and shown(), which sums up the visible
 * buttons. The tests cover each row state, the changelog toggle, the redraw after resume, refresh
 * with a data change, a server outage, an empty list, opening and uninstalling apps, and exit.
 */
package com.briraro.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.AppViewHolder;

import com.briraro.apps.NgApps;
import com.briraro.apps.TestStore;
import com.briraro.metroapps.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    @Rule
    public final TestStore store = new TestStore();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Against the server rows, notes at 1.0.0 is expected to show open. Weather at 2.0 should
        // show update, and its changelog names 2.1.0.
        install("com.example.notes", "1.0.0");
        install("com.example.weather", "2.0");
        NgApps.instance.setToken(TestStore.ALICE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The five rows come from the server's apps.tsv and must be loaded before any test reads
        // them.
        TestStore.await(() -> activity.adapter.getItemCount() == 5);
    }

    private static void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        // This only registers the package with the shadow package manager; no APK is involved.
        shadowOf(NgApps.instance.getPackageManager()).installPackage(info);
    }

    private AppViewHolder row(int pos) {
        // Advancing the looper 20 ms runs tasks posted with short delays before the list is laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = activity.binding.list;
        // The test window is not laid out on its own, so the list is measured and laid out by hand
        // at 1080 by 5000 pixels. That height is enough for all five rows to get view holders;
        // otherwise findViewHolderForAdapterPosition could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return (AppViewHolder) list.findViewHolderForAdapterPosition(pos);
    }

    private static String shown(AppViewHolder holder) {
        // The order of the parts is fixed. For example, a row with update and uninstall visible
        // reads "update uninstall", and a row with nothing visible reads "". A row showing only
        // install keeps the trailing space: "install ".
        return (holder.binding.installButton.getVisibility() == View.VISIBLE ? "install " : "")
                + (holder.binding.updateButton.getVisibility() == View.VISIBLE ? "update " : "")
                + (holder.binding.openButton.getVisibility() == View.VISIBLE ? "open " : "")
                + (holder.binding.uninstallButton.getVisibility() == View.VISIBLE ? "uninstall" : "");
    }

    @Test
    public void rowsShowTheirStateAndAnUpdatesChangelogOpensOnTap() {
        assertEquals("open uninstall", shown(row(0)));
        assertEquals("update uninstall", shown(row(1)));
        assertEquals("install ", shown(row(2)));
        // Row 3 is expected to show no buttons and to be drawn at half opacity, unlike row 0 at
        // full opacity.
        assertEquals("", shown(row(3)));
        assertEquals(0.5f, row(3).itemView.getAlpha(), 0f);
        assertEquals(1f, row(0).itemView.getAlpha(), 0f);

        // Tapping row 0, which has no update, leaves its changelog hidden. Tapping the update row
        // expands it, and a second tap collapses it.
        row(0).itemView.performClick();
        row(1).itemView.performClick();
        assertEquals(View.GONE, row(0).binding.changelogContainer.getVisibility());
        assertEquals(View.VISIBLE, row(1).binding.changelogContainer.getVisibility());
        // The changelog is formatted as the version, a colon, a newline, then the notes.
        assertEquals("2.1.0:\nFaster refresh", row(1).binding.changelogText.getText().toString());
        row(1).itemView.performClick();
        assertEquals(View.GONE, row(1).binding.changelogContainer.getVisibility());
    }

    @Test
    public void resumingAfterAnInstallRedrawsTheRow() {
        install("com.example.chess", "1.2");
        // Chess was not installed when the list was built. Pausing and resuming is expected to
        // recheck installed packages, so row 2 then switches to open and uninstall.
        controller.pause().resume();
        assertEquals("open uninstall", shown(row(2)));
    }

    @Test
    public void refreshShowsADataChangeAndAnErrorRetriesSixSecondsLater() throws Exception {
        File apps = new File(store.data, "apps.tsv");
        List<String> lines = Files.readAllLines(apps.toPath());
        lines.set(3, lines.get(3).replace("Chess", "Chess 2"));
        Files.write(apps.toPath(), lines);
        // The swipe spinner is turned on by hand so the test can check that a finished refresh
        // turns it off.
        activity.binding.refreshLayout.setRefreshing(true);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestStore.await(() -> "Chess 2".equals(activity.adapter.items.get(2).name));
        assertFalse(activity.binding.refreshLayout.isRefreshing());

        int port = store.server.getAddress().getPort();
        // With the server down the refresh fails. A non-null delayHandler shows a retry was
        // scheduled, while the progress bar stays visible.
        store.server.stop(0);
        lines.remove(5);
        Files.write(apps.toPath(), lines);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestStore.await(() -> activity.delayHandler != null);
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());
        // Restarting on the same port keeps the apps.server address valid for the retry.
        HttpServer again = StoreServer.start(port, store.data);
        try {
            // Advancing looper time by six seconds fires the scheduled retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            TestStore.await(() -> activity.adapter.getItemCount() == 4);
            assertEquals(View.VISIBLE, activity.binding.list.getVisibility());
            Files.write(apps.toPath(), lines.subList(0, 1));
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            TestStore.await(() -> activity.adapter.getItemCount() == 0);
            assertEquals(View.VISIBLE, activity.binding.emptyText.getVisibility());
            assertEquals(View.INVISIBLE, activity.binding.list.getVisibility());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave the port
            // bound; the rule only stops the first server.
            again.stop(0);
        }
    }

    @Test
    public void openLaunchesTheAppOrSaysItCant() {
        // No launcher activity is registered for the package yet, so open is expected to show a
        // toast instead of starting anything.
        row(0).binding.openButton.performClick();
        assertEquals("This app can't be opened", ShadowToast.getTextOfLatestToast());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.notes";
        info.activityInfo.name = "com.example.notes.Main";
        // A launcher ResolveInfo is registered for exactly this intent. The started intent is then
        // read from NgApps.instance, not from the activity, so the app is expected to start it
        // through the application context.
        shadowOf(NgApps.instance.getPackageManager()).addResolveInfoForIntent(launch, info);
        row(0).binding.openButton.performClick();
        Intent started = shadowOf(NgApps.instance).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
    }

    @Test
    public void uninstallAsksTheSystemAndShowsItsResult() {
        // The button is expected to be disabled while the system uninstall screen is requested,
        // and clickable again after 500 ms of looper time.
        row(1).binding.uninstallButton.performClick();
        assertFalse(row(1).binding.uninstallButton.isClickable());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", intent.getAction());
        assertEquals("package:com.example.weather", intent.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(row(1).binding.uninstallButton.isClickable());

        // Result codes map to toasts: RESULT_OK to uninstalled, RESULT_CANCELED to canceled, and
        // any other code, here 5, to the failure message.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("App uninstalled", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("Uninstall canceled", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(intent, 5, null);
        assertEquals("The app could not be uninstalled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitLeavesAndCancelsPendingWork() {
        // A refresh is started first so that exit has pending work to cancel.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
        assertTrue(NgApps.instance.exiting);
        // onDestroy is called directly because finish() alone does not run it under Robolectric.
        // Afterwards the static instance must be cleared and the activity marked paused.
        activity.onDestroy();
        assertNull(MainActivity.instance);
        assertTrue(activity.paused);
    }
}
