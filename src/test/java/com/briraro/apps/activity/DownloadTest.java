/*
 * Tests the package download and install flow from MainActivity against the local server. It
 * covers the list's install button, update mode through the UPDATE extra, failure, cancel, the
 * unknown-sources check and install results. setUp signs in, allows unknown sources and empties
 * FileProvider's static root cache. assertInstaller waits for the installer request, reads its
 * content URI back through the content resolver and compares the bytes with the package file in
 * the server data.
 */
package com.briraro.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.briraro.apps.NgApps;
import com.briraro.apps.TestStore;
import com.briraro.metroapps.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import net.Networking;
import net.request.RequestQueue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public final TestStore store = new TestStore();

    @Before
    public void setUp() throws Exception {
        NgApps.instance.setToken(TestStore.ALICE);
        unknownSources(1);
        // FileProvider caches its roots statically, and each test has another cache dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void unknownSources(int on) {
        // 1 allows installs from unknown sources and 0 blocks them; the app is expected to check
        // this before it downloads.
        Settings.Secure.putInt(NgApps.instance.getContentResolver(), "install_non_market_apps", on);
    }

    private static MainActivity start(String update) throws Exception {
        // A null extra gives normal list mode, and only then is the list awaited. With a package
        // name the activity is expected to go straight to the download, or to finish when the
        // package is unknown.
        Intent i = new Intent(NgApps.instance, MainActivity.class).putExtra("UPDATE", update);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        if (update == null) {
            TestStore.await(() -> a.adapter.getItemCount() == 5);
        }
        return a;
    }

    private static void clickInstall(MainActivity a) throws Exception {
        // Polls until row 0's view holder exists before clicking its installBtn.
        TestStore.await(() -> a.binding.list.findViewHolderForAdapterPosition(0) != null);
        a.binding.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.installBtn).performClick();
    }

    /** Waits for the installer request and checks it opens the server's package file. */
    private void assertInstaller(Activity a, long id) throws Exception {
        TestStore.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The installer request code is expected to be 1337; installResultShowsItsToast feeds
        // results back with the same code.
        assertEquals(1337, r.requestCode);
        assertEquals(Intent.ACTION_VIEW, r.intent.getAction());
        // Not closed: closing needs --add-opens java.base/java.io on JDK 17
        InputStream in = a.getContentResolver().openInputStream(r.intent.getData());
        // The expected bytes are packages/<id>.apk in the server data, where id comes from the app
        // item.
        assertArrayEquals(Files.readAllBytes(new File(store.data, "packages/" + id + ".apk").toPath()),
                in.readAllBytes());
    }

    @Test
    public void installFromListDownloadsAndOpensInstaller() throws Exception {
        MainActivity a = start(null);
        clickInstall(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertInstaller(a, a.adapter.items.get(0).id);
        // After completion the dialog should show 100 in both its text and its bar before it is
        // dismissed, and the wakeLock field must be back to null.
        assertEquals("100%", ((TextView) d.findViewById(R.id.downloadPourcent)).getText().toString());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.downloadProgress)).getProgress());
        assertFalse(d.isShowing());
        assertNull(a.wakeLock);
    }

    @Test
    public void updateModeDownloadsKnownPackageAndLeavesOnUnknown() throws Exception {
        // The weather package is expected to have id 2, so packages/2.apk is compared.
        assertInstaller(start("com.example.weather"), 2);
        MainActivity unknown = start("com.example.none");
        TestStore.await(unknown::isFinishing);
    }

    @Test
    public void downloadFailureClosesDialogWithRedToast() throws Exception {
        MainActivity a = start(null);
        // The server is stopped after the list has loaded, so only the download fails.
        store.server.stop(0);
        clickInstall(a);
        Dialog d = ShadowDialog.getLatestDialog();
        TestStore.await(() -> !d.isShowing());
        assertEquals("The download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(a.wakeLock);
    }

    @Test
    public void cancelButtonClosesDialogAndStopsTheDownload() throws Exception {
        MainActivity a = start(null);
        clickInstall(a);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and show its toast at once. The test then waits until no
        // app_dl request is running and the queue is empty, and idles once more. It checks that no
        // installer was started and that no later toast replaced the cancel message.
        d.findViewById(R.id.cancelDlBtn).performClick();
        assertFalse(d.isShowing());
        assertEquals("Download canceled", ShadowToast.getTextOfLatestToast());
        assertNull(a.wakeLock);
        TestStore.await(() -> !Networking.getInstance().isRequestRunning("app_dl") && RequestQueue.getInstance().requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("Download canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSourcesOffStopsBeforeDownloading() throws Exception {
        MainActivity a = start(null);
        unknownSources(0);
        // The check must stop the flow before any download: the security settings open, no dialog
        // appears and the .toInstall file is not created in the external cache.
        clickInstall(a);
        assertEquals("Allow installs from unknown sources first", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(a.getExternalCacheDir(), ".toInstall").exists());
    }

    @Test
    public void installResultShowsItsToast() throws Exception {
        MainActivity a = start(null);
        // onActivityResult is called directly with the install request code. Any code other than
        // OK or CANCELED, here 5, should give the failure toast.
        a.onActivityResult(1337, Activity.RESULT_OK, null);
        assertEquals("App installed", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(1337, Activity.RESULT_CANCELED, null);
        assertEquals("Install canceled", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(1337, 5, null);
        assertEquals("The app could not be installed", ShadowToast.getTextOfLatestToast());
    }
}
