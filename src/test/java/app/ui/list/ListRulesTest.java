/*
 * Robolectric tests for how MainActivity.applyApps sets each AppItem's flags and icon from the
 * package manager, and how AppDiffCallback matches and compares rows. The first test installs two
 * fake packages, stores a token, creates MainActivity, applies four items and checks flags, icon
 * decoding and adapter size; a second call checks that a decoded icon is kept. The second test
 * clones one item into variants to show that the id decides identity while version, install state
 * and name decide content.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import com.briraro.apps.NgApps;
import com.briraro.apps.activity.MainActivity;
import com.briraro.apps.struct.AppItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private static AppItem item(long id, String name, String pkg, String version, String platform) {
        AppItem item = new AppItem();
        item.id = id;
        item.name = name;
        item.pkg = pkg;
        item.version = version;
        item.platform = platform;
        return item;
    }

    @Test
    public void applyAppsSetsStatesAndIconsFromThePackageManager() {
        // No versionName: the assertions expect this package to count as neither installed nor
        // updatable, yet its row still gets an icon.
        PackageInfo unnamed = new PackageInfo();
        unnamed.packageName = "com.example.unnamed";
        shadowOf(NgApps.instance.getPackageManager()).installPackage(unnamed);
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.old";
        // Installed 1.0 against server version 1.1, so oldApp must be installed with an update
        // available.
        old.versionName = "1.0";
        shadowOf(NgApps.instance.getPackageManager()).installPackage(old);
        NgApps.instance.setToken("t");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG lets the test check the decoded width and that the Base64 field is
        // cleared.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AppItem oldApp = item(1, "Old", "com.example.old", "1.1", "5.0");
        oldApp.icon = Base64.encodeToString(png.toByteArray(), 0);
        AppItem unnamedApp = item(2, "Unnamed", "com.example.unnamed", "1.0", "5.0");
        // The only item expected to be not installable.
        AppItem future = item(3, "Future", "com.example.future", "1.0", "16.1");
        // Same package as oldApp but an empty platform and a null name; expected not installed and
        // without an icon.
        AppItem noPlatform = item(4, null, "com.example.old", "1.0", "");
        activity.applyApps(new ArrayList<>(Arrays.asList(oldApp, unnamedApp, future, noPlatform)));

        assertTrue(oldApp.isInstalled && oldApp.updateAvailable && oldApp.isInstallable);
        assertEquals(4, oldApp.iconBitmap.getWidth());
        assertNull(oldApp.icon);
        assertFalse(unnamedApp.isInstalled || unnamedApp.updateAvailable);
        assertNotNull(unnamedApp.iconBitmap);
        assertFalse(future.isInstallable);
        assertFalse(noPlatform.isInstalled);
        assertNull(noPlatform.iconBitmap);
        assertEquals(4, activity.adapter.getItemCount());

        Bitmap icon = oldApp.iconBitmap;
        // Passing the decoded oldApp again must keep the very same Bitmap and drop the two rows no
        // longer listed.
        activity.applyApps(new ArrayList<>(Arrays.asList(oldApp, noPlatform)));
        assertSame(icon, activity.adapter.items.get(0).iconBitmap);
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void diffMatchesRowsByIdAndRedrawsOnlyShownChanges() throws Exception {
        AppItem before = item(1, "Notes", "p", "1.0", "5.0");
        AppItem newer = before.clone();
        newer.version = "2.0";
        newer.changelog = "New";
        AppItem installed = before.clone();
        installed.isInstalled = true;
        AppItem renamed = item(1, "Notes 2", "p", "1.0", "5.0");
        AppItem other = item(2, "Notes", "p", "1.0", "5.0");
        List<AppItem> olds = Arrays.asList(before);
        AppDiffCallback diff = new AppDiffCallback(olds, Arrays.asList(newer, installed, renamed, other));
        // Same id means same row despite a new version; id 2 is another row though every other
        // field matches.
        assertTrue(diff.areItemsTheSame(0, 0));
        assertFalse(diff.areItemsTheSame(0, 3));
        assertFalse(diff.areContentsTheSame(0, 0));
        // An untouched clone counts as equal, so contents compare by field values, not by object
        // identity.
        assertTrue(new AppDiffCallback(olds, Arrays.asList(before.clone())).areContentsTheSame(0, 0));
        // Install state and name changes both count as content changes.
        assertFalse(diff.areContentsTheSame(0, 1));
        assertFalse(diff.areContentsTheSame(0, 2));
        assertEquals(4, diff.getNewListSize());
    }
}
