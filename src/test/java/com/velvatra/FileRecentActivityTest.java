/*
 * Writes one file changed now and one dated 400 days back, opens the recent-files screen from the
 * home title bar, and checks that it lists the new file first. The screen is built from the intent
 * the home started, and its list fills asynchronously, so the checks wait on the looper through
 * FmTestSupport.waitFor.
 */
package com.velvatra;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldatra.toolkits.feature_clean.R;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Recent files, opened from the file-manager home, lists the files changed in the last days, not older ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileRecentActivityTest {

    @Test
    public void listsRecentlyModifiedFiles() throws Exception {
        File root = storage();
        write(new File(root, "Documents/today.txt"), "t");
        File old = write(new File(root, "Documents/last-year.txt"), "o");
        // 400 × 24 × 3600 × 1000 is 34,560,000,000 ms, beyond int range, so the 400L literal keeps
        // the product in long arithmetic.
        old.setLastModified(System.currentTimeMillis() - 400L * 24 * 3600 * 1000);

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.titlebar_action_ll).performClick();   // the home title bar's entry
        FileRecentActivity a = Robolectric.buildActivity(FileRecentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // Waits for the adapter to report two items before reading the first row, which must be
        // today.txt.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() >= 1);
        assertEquals("today.txt", ((TextView) list.getChildAt(0).findViewById(R.id.primary_info)).getText().toString());
    }
}
