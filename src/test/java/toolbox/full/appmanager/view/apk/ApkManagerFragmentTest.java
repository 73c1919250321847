/*
 * Drives the APK tab of the app manager over .apk files the test writes to the scan root's
 * Download folder. storageGranted resets the media scanner, installs a fresh media table, sets the
 * app context and grants storage permission. apk writes a file, adds it to that table and
 * registers its archive info with the shadow package manager. install marks a package as
 * installed. The tab's adapter splits the files into groups that the tests read by index: not
 * installed first, installed second. The first test installs and deletes through the bottom
 * buttons and their confirm dialogs; the second deletes files directly and drives the app's
 * refresh.
 */
package toolbox.full.appmanager.view.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.toolbox.full.MediaStoreTable;
import app.toolbox.full.appmanager.AppManagerActivity;
import core.util.storage.ScanTypes;
import i.toolbox.full.appmanager.action.AppActions;
import i.toolbox.full.scan.MediaScanner;

/** The APK tab lists .apk files as installed or not, installs and deletes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkManagerFragmentTest {
    /** An .apk file on storage, in the media table, whose archive info names pkg. */
    private static File apk(String pkg, String label) throws Exception {
        // The file is named after the package; 4096 zero bytes give it a nonzero size.
        File f = new File(ScanTypes.ROOT_PATH + "/Download", pkg + ".apk");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        MediaStoreTable.add(f, 0);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 1;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // Any later getPackageArchiveInfo for this path returns pi, with the label given here,
        // versionCode 1 and versionName "1.0".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(f.getAbsolutePath(), pi);
        return f;
    }

    /** Runs the main looper until done holds, up to 20 s of real time (the scan runs on a pool thread). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // This helper does not assert: it stops at the deadline and leaves the check to the
        // caller's asserts, and the final idle runs anything still queued.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh media scanner over this test's media table, the app context, and storage permission. */
    private static void storageGranted() throws Exception {
        // Nulling the static instance makes the scanner be rebuilt over the table installed on the
        // next line.
        Field instance = MediaScanner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MediaStoreTable.install();
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * versionCode 1 matches the archive version set in apk.
     */
    private static void install(String pkg) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.versionCode = 1;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    /** The app manager as the app opens it, and its APK tab. */
    private static ApkManagerFragment openApkTab() {
        // setup() brings the activity to resumed, so its fragments, the APK tab among them, are
        // attached.
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        return (ApkManagerFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof ApkManagerFragment).findFirst().get();
    }

    /**
     * For a group with one child this returns that child's versionName field; otherwise it returns
     * "count N", so a larger group never equals a single name.
     */
    private static String label(ApkManagerFragment.AppGroup g) {
        return g.getChildCount() == 1 ? ((ApkItem) g.getChild(0)).versionName : "count " + g.getChildCount();
    }

    @Test
    public void listsApksByInstallStateInstallsAndDeletes() throws Exception {
        storageGranted();
        File notes = apk("com.example.notes", "Notes");
        File maps = apk("com.example.maps", "Maps");
        // Only maps is installed, so notes forms group 0 and maps group 1, each with one child.
        install("com.example.maps");

        ApkManagerFragment f = openApkTab();
        AppManagerActivity a = (AppManagerActivity) f.getActivity();
        waitFor(() -> f.adapter != null && f.adapter.getGroupCount() == 2
                && f.adapter.getChildrenCount(0) + f.adapter.getChildrenCount(1) == 2);
        assertEquals("Notes", label((ApkManagerFragment.AppGroup) f.adapter.getGroup(0)));
        assertEquals("Maps", label((ApkManagerFragment.AppGroup) f.adapter.getGroup(1)));

        // Install the not-installed one: the system installer is started with its file.
        ExpandableListView list = f.getView().findViewById(R.id.processList);
        list.expandGroup(0);
        // getPackedPositionForChild(0, 0) packs group 0, child 0, and getFlatListPosition turns it
        // into the row index of the expanded list; the click selects that APK.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        f.getView().findViewById(R.id.bottom_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        // a content address that the installer may read: Android 7 and later refuse a file address
        assertEquals("content://" + FileManagerProvider.AUTHORITY + notes.getAbsolutePath(), install.getDataString());
        // The read-grant flag lets the installer open the content address.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Delete it: the file goes, and its group, left empty, leaves the list.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // The APK is selected again before the second bottom button deletes it.
        f.getView().findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // With notes gone, group 0 has no child, so the adapter keeps only the Maps group, now at
        // index 0.
        waitFor(() -> !notes.exists() && f.adapter.getGroupCount() == 1);
        assertFalse(notes.exists());
        assertTrue(maps.exists());
        assertEquals("Maps", label((ApkManagerFragment.AppGroup) f.adapter.getGroup(0)));
    }

    @Test
    public void refreshDropsDeletedApksOfBothGroupsWhenTheFirstGroupEmpties() throws Exception {
        storageGranted();
        File notes = apk("com.example.notes", "Notes");
        File maps = apk("com.example.maps", "Maps");
        File mail = apk("com.example.mail", "Mail");
        // Two installed packages put maps and mail in group 1 and leave notes alone in group 0.
        install("com.example.maps");
        install("com.example.mail");

        ApkManagerFragment f = openApkTab();
        // Waits until group 1 holds both installed APKs.
        waitFor(() -> f.adapter != null && f.adapter.getGroupCount() == 2 && f.adapter.getChildrenCount(1) == 2);
        assertEquals("Notes", label((ApkManagerFragment.AppGroup) f.adapter.getGroup(0)));

        // The only APK of the first group and one of the second are deleted; the app's refresh drops both.
        assertTrue(notes.delete() && maps.delete());
        AppActions.refreshItem(1);
        // After the refresh the emptied first group is gone and maps is dropped from the second,
        // so one group remains with Mail as its only child.
        waitFor(() -> f.adapter.getGroupCount() == 1);
        assertEquals("Mail", label((ApkManagerFragment.AppGroup) f.adapter.getGroup(0)));
        // Deletes the last APK the test made, so it does not stay under the scan root.
        mail.delete();
    }
}
