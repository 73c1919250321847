/*
 * Exercises the storage analysis screen opened from the home screen's storage row. It writes a
 * 40,000-character file under Movies and a 4-character file at the storage root, and expects the
 * Movies folder to be listed above small.txt. Clicking Movies must descend into it, with the path
 * bar following. Back must return to the root, and a long press on small.txt followed by delete
 * must remove only that file.
 */
package com.velvatra.occupancy;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerMainActivity;
import com.velvatra.files.FileHolder;
import com.velvatra.view.PathBar;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import core.util.storage.ScanTypes;

/** The size tree of a folder, entered and left through the path bar, multi-select delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageAnalysisActivityTest {

    private static String name(ListView list, int i) {
        return list.getChildAt(i) == null ? "" : ((TextView) list.getChildAt(i).findViewById(R.id.primary_info)).getText().toString();
    }

    /** Position in the list's adapter (rows may be off screen). */
    private static int index(ListView list, String name) {
        // The loop walks the adapter's item count rather than the visible children, and a null
        // adapter makes the result -1 until the list is filled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only FileHolder items are compared by name; any other item type is passed over.
            if (item instanceof FileHolder && ((FileHolder) item).getName().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void sizeTreeNavigationAndDelete() throws Exception {
        storage();
        // the home's storage row opens the primary volume the app reports
        File root = new File(ScanTypes.getStoragePath(RuntimeEnvironment.getApplication(), false));
        // The 40,000 characters make big.bin far larger than the 4-character small.txt, so the
        // size ordering cannot tie.
        write(new File(root, "Movies/big.bin"), new String(new char[40000]));
        File small = write(new File(root, "small.txt"), "tiny");

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.rl_big_file_1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        StorageAnalysisActivity a = Robolectric.buildActivity(StorageAnalysisActivity.class, started).setup().get();
        ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> index(list, "Movies") >= 0 && index(list, "small.txt") > index(list, "Movies"));   // largest first

        list.performItemClick(null, index(list, "Movies"), 0);
        // Inside Movies, big.bin must appear and small.txt must be gone, which shows the list was
        // replaced rather than extended.
        waitFor(() -> index(list, "big.bin") >= 0 && index(list, "small.txt") < 0);
        PathBar bar = a.findViewById(R.id.pathbar);
        assertEquals(new File(root, "Movies").getAbsolutePath(), bar.getCurrentDirectory().getAbsolutePath());

        // Back is expected to go up one level rather than close the screen, since the root listing
        // with small.txt must come back.
        a.onBackPressed();
        waitFor(() -> index(list, "small.txt") >= 0);
        int row = index(list, "small.txt");
        // The long-click listener is called directly with a null view, and the row position is
        // passed as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        a.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !small.exists());
        assertFalse(small.exists());
        // big.bin surviving shows that only the long-pressed entry was deleted.
        assertTrue(new File(root, "Movies/big.bin").exists());
    }
}
