/*
 * Builds a Downloads folder holding a sub-folder and a file on Robolectric's external storage,
 * opens it from the home's downloads tile and walks the folder browser in and back out. The home's
 * intent is reused to build FileManagerActivity, so the test checks both the "fileUri" it carries
 * and how the list orders, enters and leaves folders. Listing runs in the background, so every
 * list check waits through FmTestSupport.waitFor.
 */
package com.velvatra;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The folder browser lists a folder, enters a sub-folder and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerActivityTest {

    /**
     * Reads the primary_info text of the list's i-th child view; only rows on screen exist as
     * children.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.primary_info)).getText().toString();
    }

    @Test
    public void downloadsRowOpensFolderThatCanBeEnteredAndLeft() throws Exception {
        File downloads = new File(storage(), Environment.DIRECTORY_DOWNLOADS);
        write(new File(downloads, "Trips/map.png"), "m");
        write(new File(downloads, "invoice.pdf"), "i");

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        // function_item_6 is the downloads tile: its intent carries the Downloads folder path as
        // "fileUri".
        home.findViewById(R.id.function_item_6).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(downloads.getAbsolutePath(), started.getStringExtra("fileUri"));

        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, started).setup().get();
        ListView list = a.findViewById(android.R.id.list);
        // Two rows: "Trips" and "invoice.pdf"; a folder sorts ahead of a file whatever their
        // names.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Trips", name(list, 0));   // folders first
        assertEquals("invoice.pdf", name(list, 1));

        // Entering "Trips" replaces the rows with its one file.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> list.getChildCount() == 1 && name(list, 0).equals("map.png"));

        // The first back goes up to Downloads instead of closing; only a back pressed in the
        // folder the screen opened on finishes it.
        a.onBackPressed();
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
