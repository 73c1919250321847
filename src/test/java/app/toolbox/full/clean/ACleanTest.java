package app.toolbox.full.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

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
@Config(application = android.app.Application.class)
public class ACleanTest {
    private File root;

    private static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        if (!f.equals(new File(ScanTypes.ROOT_PATH))) f.delete();
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // singletons of earlier tests hold those tests' context and results
        for (Class<?> c : new Class<?>[] {i.toolbox.full.scan.JunkScanner.class, i.toolbox.full.scan.MediaScanner.class,
                WhitelistDatabase.class, WhitelistNotifier.class, i.toolbox.full.clean.leftover.LeftoverDbHelper.class,
                i.toolbox.full.clean.leftover.JunkRepository.class, CleanCooldown.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        root = new File(ScanTypes.ROOT_PATH);
        // the storage root is fixed for the process, so files of earlier tests are cleared
        delete(root);
        // the leftover database the app ships (what CleanBootstrap extracts at start)
        AndUn7z.extractAssets(RuntimeEnvironment.getApplication(), "leftover/filepath.7z", LeftoverPaths.extractDir);
    }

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
            View row = adapter.getGroupView(i, false, null, list);
            out.put(((TextView) row.findViewById(R.id.group_name_tv)).getText().toString(),
                    ((TextView) row.findViewById(R.id.detail_tv)).getText().toString());
        }
        return out;
    }

    private AClean scan() throws Exception {
        ActivityController<AClean> c = Robolectric.buildActivity(AClean.class).setup();
        AClean a = c.get();
        Waits.until(() -> flag(a, "scanFinished"));
        return a;
    }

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

    @Test
    public void scanListsLeftoversOfUninstalledAppsAndAppCachesWithSizes() throws Exception {
        write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        write(new File(root, "sina/weibo/feed.db"), 1000);
        cacheOf("com.example.cachy", 40000);
        cacheOf("com.sina.weibo", 0);
        Map<String, String> g = groups(scan());
        // WeChat is not installed, so its folder is a leftover; Weibo is installed, so it is not
        assertEquals("4.10 kB", g.get("Residual files"));
        assertEquals("40.00 kB", g.get("System cache"));
    }

    @Test
    public void cleanDeletesTheCheckedLeftoversStartsTheRecycleSweepAndShowsTheResult() throws Exception {
        File checked = write(new File(root, "UCDownloads/movie.part"), 3000);
        File unchecked = write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        AClean a = scan();
        a.findViewById(R.id.toolbar_button2_ll).performClick();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertFalse(checked.exists());
        assertTrue(unchecked.exists());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecycleService.class.getName(), service.getComponent().getClassName());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000L, result.getLongExtra("key_result_total_size", 0));
    }

    @Test
    public void ignoredLeftoverIsLeftOutOfTheScanAndReturnsWhenRemovedFromTheIgnoreList() throws Exception {
        write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        WhitelistDatabase db = WhitelistDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertIgnore("/tencent/MicroMsg", "WeChat data", 2);
        AClean a = scan();
        assertFalse(groups(a).containsKey("Residual files"));

        db.deleteIgnore("/tencent/MicroMsg");
        ArrayList<FIgnorelist.IgnoreItem> removed = new ArrayList<>();
        removed.add(new FIgnorelist.IgnoreItem(new File(root, "tencent/MicroMsg").getPath(), "WeChat data", 2, false));
        WhitelistNotifier.getInstance().notifyListeners(removed);
        Waits.until(() -> groups(a).containsKey("Residual files"));
        assertEquals("4.10 kB", groups(a).get("Residual files"));
    }

    @Test
    public void packageRemovalRescansItsLeftovers() throws Exception {
        write(new File(root, "baidu/search.cache"), 2048);
        cacheOf("com.baidu.searchbox", 0);
        AClean a = scan();
        assertFalse(groups(a).containsKey("Residual files"));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.baidu.searchbox");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.baidu.searchbox"));
        new PackageEventReceiver().onReceive(RuntimeEnvironment.getApplication(), removed);
        Waits.until(() -> groups(a).containsKey("Residual files"));
        assertEquals("2.05 kB", groups(a).get("Residual files"));
    }
}
