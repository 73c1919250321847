/*
 * Robolectric test of the RecycleService sweep. Two 64-byte files in the recycle folder, 8 and 2
 * days old, fall on either side of the seven-day limit. onHandleIntent is called directly on a
 * created service, so the sweep runs on the test thread before the checks.
 */
package app.toolbox.full.recycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldatra.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecycleServiceTest {

    /**
     * Creates a 64-byte file in dir, which must already exist, and backdates it by ageDays days.
     */
    private static File file(File dir, String name, long ageDays) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        f.setLastModified(System.currentTimeMillis() - ageDays * 24 * 3600 * 1000L);
        return f;
    }

    @Test
    public void sweepDeletesRecycledFilesOlderThanSevenDaysAndKeepsNewerOnes() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        File dir = new File(RecycleFileUtil.recycleDir);
        dir.mkdirs();
        File old = file(dir, "old.jpg", 8);
        File fresh = file(dir, "fresh.jpg", 2);

        RecycleService service = Robolectric.buildService(RecycleService.class).create().get();
        service.onHandleIntent(new Intent());

        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
