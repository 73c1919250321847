/*
 * Robolectric tests of the AClean screen. Each test lays out files under the shared-storage root
 * and registers packages and cache sizes with the shadow package manager. It then opens the
 * activity, waits for its scan and reads each list group's title and size text. setUp must run
 * before each test: it resets cached singletons, empties the storage root and unpacks the leftover
 * path database. Cleaning is started by clicking a toolbar button and checked through the files
 * left on disk, the started RecycleService and the ResultActivity intent.
 */
package app.toolbox.full.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.toolbox.full.MediaStoreTable;
import app.toolbox.full.Waits;
import app.toolbox.full.receiver.PackageEventReceiver;
import app.toolbox.full.recycle.RecycleService;
import core.util.storage.ScanTypes;
import i.toolbox.full.ResultActivity;
import i.toolbox.full.whitelist.FIgnorelist;
import i.toolbox.full.whitelist.WhitelistDatabase;
import i.toolbox.full.whitelist.WhitelistNotifier;
import i.toolbox.full.clean.leftover.LeftoverPaths;
import util.AndUn7z;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ACleanTest.Sdcard.class)
public class ACleanTest {
    /**
     * The phone's shared storage at one path: Robolectric's own lies under external-cache in a folder named after
     * the test, words that the junk patterns match. /proc/self/cwd keeps the folders above (a clone under /tmp)
     * out of the path. A shadow of its own also gives this class its own ScanTypes.ROOT_PATH.
     */
    @Implements(Environment.class)
    public static class Sdcard extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStorageDirectory() {
            File f = new File("/proc/self/cwd/target/sdcard");
            // mkdirs runs on every call and its result is ignored, so the folder exists before
            // anything is written, whether or not an earlier call made it.
            f.mkdirs();
            return f;
        }
    }

    /**
     * The storage root, set again in setUp from ScanTypes.ROOT_PATH; every test builds its paths
     * under it.
     */
    private File root;

    /**
     * Creates any missing parent folders and fills the file with the given count of zero bytes,
     * replacing earlier content. Returning the file lets a call sit inside MediaStoreTable.add.
     * For example, write(new File(root, "a/b.bin"), 4096) leaves a 4096-byte file in a new folder
     * a.
     */
    private static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Removes a tree depth first, because File.delete fails on a folder that still has entries.
     * listFiles gives null for a plain file, which ends the recursion. The storage root itself is
     * only emptied, never removed.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        if (!f.equals(new File(ScanTypes.ROOT_PATH))) f.delete();
    }

    @Before
    public void setUp() throws Exception {
        // AppConfig gets this run's application before any app object below is built or reset.
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // singletons of earlier tests hold those tests' context and results
        for (Class<?> c : new Class<?>[] {i.toolbox.full.scan.JunkScanner.class, i.toolbox.full.scan.MediaScanner.class,
                WhitelistDatabase.class, WhitelistNotifier.class, i.toolbox.full.clean.leftover.LeftoverDbHelper.class,
                i.toolbox.full.clean.leftover.JunkRepository.class, CleanCooldown.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws NoSuchFieldException and setUp fails. In f.set(null, null), the first null
            // stands for no target object, as the field is static.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The switch is set on the class, not on an activity, so it is put back to false for each
        // test run in this process.
        AClean.setSkipSystemCache(false);
        root = new File(ScanTypes.ROOT_PATH);
        // the storage root is fixed for the process, so files of earlier tests are cleared
        delete(root);
        // the leftover database the app ships (what CleanBootstrap extracts at start)
        AndUn7z.extractAssets(RuntimeEnvironment.getApplication(), "leftover/filepath.7z", LeftoverPaths.extractDir);
    }

    /**
     * Reads a private boolean field by reflection so tests can poll state, such as scanFinished,
     * that has no getter. A wrong name throws NoSuchFieldException, and a non-boolean field throws
     * IllegalArgumentException.
     */
    private static boolean flag(AClean a, String name) throws Exception {
        Field f = AClean.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    /** Group title to the size text its row shows. */
    private static Map<String, String> groups(AClean a) {
        ExpandableListView list = a.findViewById(R.id.lv_clean);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Passing null as the view to reuse makes the adapter build a fresh row, so the texts
            // match what that group shows now. The LinkedHashMap keeps adapter order, and two
            // groups with one title would keep only the later size.
            View row = adapter.getGroupView(i, false, null, list);
            out.put(((TextView) row.findViewById(R.id.group_name_tv)).getText().toString(),
                    ((TextView) row.findViewById(R.id.detail_tv)).getText().toString());
        }
        return out;
    }

    /**
     * Runs the activity through create, start and resume, then polls scanFinished until the scan
     * has ended. The controller is dropped, so the activity is never paused or destroyed here.
     */
    private AClean scan() throws Exception {
        ActivityController<AClean> c = Robolectric.buildActivity(AClean.class).setup();
        AClean a = c.get();
        Waits.until(() -> flag(a, "scanFinished"));
        return a;
    }

    /**
     * Registers pkg as installed, with PackageStats reporting the given cache size. A size of 0
     * still installs the package; that is how com.sina.weibo and com.baidu.searchbox are marked as
     * present.
     */
    private static void cacheOf(String pkg, long bytes) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = bytes;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pi, stats);
    }

    /**
     * Writes a 2000-byte file under the root and lists it in MediaStoreTable with 0 as the second
     * argument, like the other files here. It also tells the shadow package manager that parsing
     * this path yields a package named pkg.
     */
    private static File apk(String path, String pkg) throws Exception {
        File f = write(new File(ScanTypes.ROOT_PATH, path), 2000);
        MediaStoreTable.add(f, 0);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(f.getPath(), pi);
        return f;
    }

    @Test
    public void scanListsLeftoversOfUninstalledAppsAndAppCachesWithSizes() throws Exception {
        // Sizes are shown in units of 1000. The 4096-byte chat.dat gives 4.096 kB, shown as 4.10
        // kB; the 1000 bytes under the installed Weibo are left out.
        write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        write(new File(root, "sina/weibo/feed.db"), 1000);
        // Only the 40000-byte cache adds to System cache, shown as 40.00 kB. com.sina.weibo
        // reports 0 bytes.
        cacheOf("com.example.cachy", 40000);
        cacheOf("com.sina.weibo", 0);
        Map<String, String> g = groups(scan());
        // WeChat is not installed, so its folder is a leftover; Weibo is installed, so it is not
        assertEquals("4.10 kB", g.get("Residual files"));
        assertEquals("40.00 kB", g.get("System cache"));
    }

    @Test
    public void scanFindsTemporaryFilesThumbnailsApksAndEmptyFoldersThroughTheMediaStore() throws Exception {
        MediaStoreTable.install();
        // Temporary files adds a.bin in a cache folder (1000) and upload.tmp (500): 1500 bytes,
        // shown as 1.50 kB. The .thumbnails file gives 300 B and old.apk gives 2.00 kB.
        MediaStoreTable.add(write(new File(root, "Download/cache/a.bin"), 1000), 0);
        MediaStoreTable.add(write(new File(root, "Download/upload.tmp"), 500), 0);
        MediaStoreTable.add(write(new File(root, "DCIM/.thumbnails/1.jpg"), 300), 0);
        MediaStoreTable.add(write(new File(root, "Download/old.apk"), 2000), 0);
        File empty = new File(root, "Empty");
        empty.mkdirs();
        MediaStoreTable.add(empty, 0);
        File music = new File(root, "Music");
        // song.mp3 is added with the value returned for its Music folder, so Music has a listed
        // child. The check below expects the size of Empty alone.
        MediaStoreTable.add(write(new File(music, "song.mp3"), 700), MediaStoreTable.add(music, 0));
        Map<String, String> g = groups(scan());
        assertEquals("1.50 kB", g.get("Temporary files"));
        assertEquals("300 B", g.get("Thumbnails"));
        assertEquals("2.00 kB", g.get("Obsolete APKs"));
        // A folder's length depends on the file system, so the expected text is built by the same
        // Formatter from the length of Empty.
        assertEquals(android.text.format.Formatter.formatFileSize(RuntimeEnvironment.getApplication(), empty.length()),
                g.get("Empty folders"));
    }

    @Test
    public void cleanDeletesTheCheckedFilesRecyclesImagesStartsTheRecycleSweepAndShowsTheResult() throws Exception {
        // The expected total of 46500 is movie.part 3000 + shot.jpg 1000 + upload.tmp 500 +
        // old.apk 2000 + the 40000-byte app cache. chat.dat and new.apk stay unchecked, so they
        // are not counted.
        File checked = write(new File(root, "UCDownloads/movie.part"), 3000);
        File unchecked = write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        MediaStoreTable.install();
        File image = write(new File(root, "Download/cache/shot.jpg"), 1000);
        File temp = write(new File(root, "Download/upload.tmp"), 500);
        MediaStoreTable.add(image, 0);
        MediaStoreTable.add(temp, 0);
        // an APK of an installed app is obsolete and checked; one of an app not installed is kept
        File obsolete = apk("Download/old.apk", "com.example.cachy");
        File fresh = apk("Download/new.apk", "com.example.fresh");
        cacheOf("com.example.cachy", 40000);
        // Records a persisted read and write grant on the Android/data document tree of primary
        // storage before the scan; the pause test below makes the same grant.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        AClean a = scan();
        // The wait ends once an activity start is recorded, and the file checks that follow count
        // on the clean having finished by then.
        a.findViewById(R.id.toolbar_button2_ll).performClick();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertFalse(checked.exists());
        assertTrue(unchecked.exists());
        assertFalse(image.exists() || temp.exists() || obsolete.exists());
        assertTrue(fresh.exists());
        assertTrue(new File(app.toolbox.full.recycle.RecycleFileUtil.recycleDir, "shot.jpg").exists());
        // getNextStartedService and getNextStartedActivity consume the recorded intents, while
        // peekNextStartedActivity in the wait leaves its intent in place.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecycleService.class.getName(), service.getComponent().getClassName());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // the files and the app caches ("System cache", freed through the package manager)
        assertEquals(46500L, result.getLongExtra("key_result_total_size", 0));
        // right after a clean the page cools down: no groups until the next scan is due
        assertTrue(groups(scan()).isEmpty());
    }

    @Test
    public void ignoredLeftoverIsLeftOutOfTheScanAndReturnsWhenRemovedFromTheIgnoreList() throws Exception {
        write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        WhitelistDatabase db = WhitelistDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The ignore row stores the folder relative to the storage root, while the notifier below
        // gets the full path. The value 2 is passed the same way in both.
        db.insertIgnore("/tencent/MicroMsg", "WeChat data", 2);
        AClean a = scan();
        assertFalse(groups(a).containsKey("Residual files"));

        // The row is deleted and the listeners are told of the removal. The wait then polls the
        // same open activity until Residual files returns with the 4.10 kB of chat.dat.
        db.deleteIgnore("/tencent/MicroMsg");
        ArrayList<FIgnorelist.IgnoreItem> removed = new ArrayList<>();
        removed.add(new FIgnorelist.IgnoreItem(new File(root, "tencent/MicroMsg").getPath(), "WeChat data", 2, false));
        WhitelistNotifier.getInstance().notifyListeners(removed);
        Waits.until(() -> groups(a).containsKey("Residual files"));
        assertEquals("4.10 kB", groups(a).get("Residual files"));
    }

    @Test
    public void packageRemovalRescansItsLeftovers() throws Exception {
        // While com.baidu.searchbox is installed, its 2048-byte folder is not residual. Once the
        // app is removed it is, shown as 2.05 kB (2048 / 1000, rounded).
        write(new File(root, "baidu/search.cache"), 2048);
        cacheOf("com.baidu.searchbox", 0);
        AClean a = scan();
        assertFalse(groups(a).containsKey("Residual files"));

        // The package leaves the shadow package manager first, so lookups made for the rescan no
        // longer find it. The intent is then handed straight to onReceive instead of being
        // broadcast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.baidu.searchbox");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.baidu.searchbox"));
        new PackageEventReceiver().onReceive(RuntimeEnvironment.getApplication(), removed);
        Waits.until(() -> groups(a).containsKey("Residual files"));
        assertEquals("2.05 kB", groups(a).get("Residual files"));
    }

    @Test
    public void resultStillShowsWhenTheCleanIsPausedAndResumedDuringTheDismissal() throws Exception {
        write(new File(root, "UCDownloads/movie.part"), 3000);
        cacheOf("com.example.cachy", 40000);
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ActivityController<AClean> c = Robolectric.buildActivity(AClean.class).setup();
        AClean a = c.get();
        Waits.until(() -> flag(a, "scanFinished"));
        // resultAnimator is private and may still be null when the click returns. That is why the
        // wait below checks for null before isRunning.
        Field animator = AClean.class.getDeclaredField("resultAnimator");
        animator.setAccessible(true);

        // frames run only as the clock moves, so the dismissal animation takes several steps
        ShadowChoreographer.setPaused(true);
        a.findViewById(R.id.toolbar_button2_ll).performClick();
        Waits.until(() -> animator.get(a) != null && ((AnimatorSet) animator.get(a)).isRunning());
        assertTrue(((AnimatorSet) animator.get(a)).isRunning());
        // leaving and coming back pauses the animation; it must carry on to the result
        c.pause().resume();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
