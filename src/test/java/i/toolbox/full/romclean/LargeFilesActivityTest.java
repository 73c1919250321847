/*
 * Checks the large-file screen against three files the test makes in the Download folder of the
 * scan root. setUp resets the media scanner and whitelist singletons and installs a fresh media
 * table. It then creates files of 12, 20 and 1 MiB and adds each to that table. The test waits for
 * the asynchronous scan to list only the two files over 10 MB, largest first, and opens one row's
 * detail dialog and its folder. It then selects the 12 MiB file, confirms the delete and checks
 * that only that file went.
 */
package i.toolbox.full.romclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.toolbox.full.MediaStoreTable;
import core.util.storage.ScanTypes;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.whitelist.WhitelistDatabase;

/** Large files over 10 MB, largest first; selected ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class LargeFilesActivityTest {
    private File big, bigger, small;

    /**
     * setLength gives the file the wanted size without writing its bytes; MediaStoreTable.add
     * registers it so the media scan can find it.
     */
    private static File make(String name, long size) throws Exception {
        File f = new File(ScanTypes.ROOT_PATH + "/Download", name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        MediaStoreTable.add(f, 0);
        return f;
    }

    /**
     * Clearing the static instance makes the next getInstance build a new object with this test's
     * context instead of reusing one from an earlier test.
     */
    private static void resetSingleton(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSingleton(MediaScanner.class);
        resetSingleton(WhitelistDatabase.class);
        MediaStoreTable.install();
        // 12L << 20 is 12 × 1,048,576 bytes = 12 MiB; 20L << 20 is 20 MiB and 1L << 20 is 1 MiB,
        // under the limit, so photo.jpg must not be listed.
        big = make("movie.mkv", 12L << 20);
        bigger = make("backup.zip", 20L << 20);
        small = make("photo.jpg", 1L << 20);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a new row view for the position and strips whitespace around the shown name.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name_tv)).getText().toString().strip();
    }

    @Test
    public void listsLargeFilesLargestFirstAndDeletesTheSelectedOne() throws Exception {
        LargeFilesActivity a = Robolectric.buildActivity(LargeFilesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.processList);
        waitFor(() -> list.getAdapter().getCount() == 2 && name(list, 0).equals("backup.zip"));
        assertEquals("movie.mkv", name(list, 1));
        // The scan's end shows the status bar and the delete button for the listed files.
        waitFor(() -> a.findViewById(R.id.statusbar_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_button).getVisibility());

        // The detail dialog of a row names the file and opens its folder in the file manager.
        View detailRow = list.getAdapter().getView(1, null, list);
        detailRow.findViewById(R.id.item_left_ll).performClick();
        MaterialDialog details = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("movie.mkv", ((TextView) details.getCustomView().findViewById(R.id.tv_title1)).getText().toString());
        details.getActionButton(DialogAction.POSITIVE).performClick();
        Intent folder = shadowOf(a).getNextStartedActivity();
        // The extra holds the path percent-encoded by Uri.encode, so its slashes appear as %2F.
        assertEquals(Uri.encode(big.getAbsolutePath()), folder.getStringExtra("fileUri"));

        // Position 1 is movie.mkv, the 12 MiB file; the click selects it for the delete button.
        list.performItemClick(null, 1, 1);
        a.findViewById(R.id.button).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion runs in the background; the wait ends once the file is gone and the list has
        // dropped to the one remaining large file.
        waitFor(() -> !big.exists() && list.getAdapter().getCount() == 1);
        assertTrue(bigger.exists());
        assertTrue(small.exists());
        assertEquals("backup.zip", name(list, 0));
    }
}
