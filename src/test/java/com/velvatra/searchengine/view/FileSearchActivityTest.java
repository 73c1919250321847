/*
 * Opens the folder browser at the test storage root, opens its search bar from the title bar and
 * submits "port", then builds the search activity from the intent the browser starts. Two files
 * under the root contain "port" in their names, while outside-report.txt sits in the root's
 * parent. The results must be sorted by name with the match highlighted, and the title must show
 * the query with the hit count.
 */
package com.velvatra.searchengine.view;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerActivity;
import com.velvatra.view.AioSearchView;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A query typed in the browser's search bar finds the files under the root whose names contain it, highlighted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSearchActivityTest {

    @Test
    public void findsMatchingNamesUnderRootAndHighlightsThem() throws Exception {
        File root = storage();
        write(new File(root, "Documents/Report.pdf"), "r");
        write(new File(root, "Documents/old/report-2.txt"), "r");
        write(new File(root, "Music/song.mp3"), "s");
        // Written beside the root rather than inside it, so a search that escaped the root would
        // list it as a third hit.
        write(new File(root.getParentFile(), "outside-report.txt"), "o");
        Intent browse = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("fileUri", root.getAbsolutePath());
        FileManagerActivity browser = Robolectric.buildActivity(FileManagerActivity.class, browse).setup().get();
        browser.findViewById(R.id.titlebar_action_ll).performClick();   // the title bar's search entry
        AioSearchView search = browser.findViewById(R.id.search_view);
        waitFor(() -> search.getVisibility() == View.VISIBLE && search.isOpen());
        // Passing true submits the query, which is what makes the browser start the search
        // activity.
        search.setQuery("port", true);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        // The browser must forward its current folder as the search root.
        assertEquals(root.getAbsolutePath(), intent.getStringExtra("search_root_path"));

        FileSearchActivity a = Robolectric.buildActivity(FileSearchActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // At least two result rows must be laid out before they are read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 2);
        TextView first = list.getChildAt(0).findViewById(R.id.primary_info);
        // The order also ignores case: compared case-sensitively, 'R' (0x52) would put Report.pdf
        // first, but case-insensitively the names first differ at index 6, where '-' (0x2D) sorts
        // before '.' (0x2E).
        assertEquals("report-2.txt", first.getText().toString());   // by name: '-' before '.'
        assertEquals("Report.pdf", ((TextView) list.getChildAt(1).findViewById(R.id.primary_info)).getText().toString());
        Spanned name = (Spanned) first.getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        // In "report-2.txt" the letters p,o,r,t sit at indices 2 to 5, so the highlight spans
        // start 2 and exclusive end 6.
        assertEquals(2, name.getSpanStart(span));
        assertEquals(6, name.getSpanEnd(span));
        // The title combines the query with the two hits found.
        assertEquals("port(2)", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
    }
}
