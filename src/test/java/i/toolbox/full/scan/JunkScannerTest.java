package i.toolbox.full.scan;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.toolbox.full.clean.CacheFileClassifier;
import core.util.PreferenceHelper;
import i.toolbox.full.whitelist.WhitelistDatabase;

/** The storage walk's results are replayed for two minutes after a walk, then the next load walks again. */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    /** The singletons hold the context of the test that made them: each test starts and ends without them. */
    @Before
    @After
    public void dropSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {JunkScanner.class, WhitelistDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void cacheFilesAreReplayedForTwoMinutesThenWalkedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getExternalFilesDir(null), "walk");
        File junk = new File(root, "cache/data.bin");
        junk.getParentFile().mkdirs();
        junk.createNewFile();
        List<String> found = new ArrayList<>();
        ScanCallback callback = (code, file) -> {
            if (code == 0 || code == 2 || code == 3) found.add(file.getName());
        };
        JunkScanner scanner = JunkScanner.getInstance(app);

        scanner.loadCache(root.getAbsolutePath(), callback);
        assertEquals(List.of("data.bin"), found);

        junk.delete();
        found.clear();
        scanner.loadCache(root.getAbsolutePath(), callback);
        assertEquals(List.of("data.bin"), found);

        PreferenceHelper.setTime(app, "time_limit", System.currentTimeMillis() - 180000L);
        found.clear();
        scanner.loadCache(root.getAbsolutePath(), callback);
        assertEquals(List.of(), found);
    }

    /** Robolectric's storage lies in a temp folder, which the cache rule takes for junk, so this rule gets a device path. */
    @Test
    public void aFileInTheLostFilesFolderIsJunk() {
        assertEquals(2, CacheFileClassifier.classify(new File("/storage/emulated/0/LOST.DIR/1234")));
    }
}
