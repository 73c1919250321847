/*
 * Robolectric tests of PhotoRestoreActivity, which lists recycled photos and moves chosen ones
 * back to the camera folder. Each test writes recycled copies with set ages, opens the activity
 * and waits for the list. It then selects all rows with the toolbar checkbox, presses restore and
 * confirms the dialog. The first test checks which copies are listed and that a restore succeeds;
 * the second makes the restore fail and checks that nothing changes.
 */
package app.toolbox.full.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import app.async.ModernAsyncTask;
import app.toolbox.full.Waits;
import app.toolbox.full.recycle.RecycleFileUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoRestoreActivityTest {

    /**
     * Writes a 1024-byte file into the photo recycle folder and backdates it by whole days.
     * ageDays is a long, so 9 days becomes 777,600,000 ms without int overflow.
     */
    private static File photo(String name, long ageDays) throws Exception {
        File f = new File(RecycleFileUtil.photoRecycleDir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        f.setLastModified(System.currentTimeMillis() - ageDays * 24 * 3600 * 1000L);
        return f;
    }

    @Test
    public void listsRecentRestorableCopiesAndRestoresOneToTheCamera() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // Only recent is listed: expired is 9 days old and other.jpg lacks the aio_ prefix. The
        // expired copy is also gone by the time the list loads.
        File recent = photo("aio_IMG_1.jpg", 1);
        File expired = photo("aio_IMG_2.jpg", 9);
        photo("other.jpg", 1);
        new File(RecycleFileUtil.cameraDir).getParentFile().mkdirs(); // the phone's DCIM folder
        PhotoRestoreActivity a = Robolectric.buildActivity(PhotoRestoreActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_lv);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(expired.exists());

        a.findViewById(R.id.toolbar_checkbox_ll).performClick();
        a.findViewById(R.id.tv_result_4).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A restored photo keeps its aio_ name in the camera folder and leaves the recycle folder.
        File restored = new File(RecycleFileUtil.cameraDir, "aio_IMG_1.jpg");
        Waits.until(restored::exists);
        assertTrue(restored.exists());
        assertFalse(recent.exists());
    }

    @Test
    public void aFailedRestoreKeepsTheRecycledPhoto() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        File recent = photo("aio_IMG_3.jpg", 1);
        File camera = new File(RecycleFileUtil.cameraDir);
        core.util.FileUtils.delete(camera);
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile()); // a plain file where the camera folder should be
        try {
            PhotoRestoreActivity a = Robolectric.buildActivity(PhotoRestoreActivity.class).setup().get();
            ListView list = a.findViewById(R.id.list_lv);
            // Loading and restoring run on ModernAsyncTask's pool. The restore leaves no file to
            // wait for, so the test waits for an idle pool and a loaded list, then notes the
            // completed count.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ModernAsyncTask.THREAD_POOL_EXECUTOR;
            Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && pool.getActiveCount() == 0);
            long tasksDone = pool.getCompletedTaskCount();

            a.findViewById(R.id.toolbar_checkbox_ll).performClick();
            a.findViewById(R.id.tv_result_4).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Waits.until(() -> pool.getCompletedTaskCount() > tasksDone); // the restore has ended
            assertTrue(recent.exists());
            // After the failure the row stays and the recycle_restore toast is not shown.
            assertEquals(1, list.getAdapter().getCount());
            assertFalse(ShadowToast.showedToast(a.getString(R.string.recycle_restore)));
        } finally { // the storage folder is shared with the other test
            recent.delete();
            camera.delete();
        }
    }
}
