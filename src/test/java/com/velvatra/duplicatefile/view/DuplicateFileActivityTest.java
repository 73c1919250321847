/*
 * Drives the duplicate-file screen end to end under Robolectric. Two files with equal content and
 * one file of the same size with different content are written, the home screen's duplicate entry
 * is clicked, and the intent it starts is used to build the duplicate activity. The test checks
 * that there is a single group and which copy stays unchecked. It then checks the row names, the
 * locate dialog that opens a folder browser, the menu switch to keeping the oldest copy, and a
 * delete that removes only the checked copy.
 */
package com.velvatra.duplicatefile.view;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerActivity;
import com.velvatra.FileManagerMainActivity;
import com.velvatra.duplicates.DuplicateFileItem;
import com.velvatra.duplicates.DuplicateGroup;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Copies of equal content are grouped under their own names, all but one checked
 * (the title bar's menu changes which), located and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplicateFileActivityTest {

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.file_name_tv)).getText().toString();
    }

    @Test
    public void groupsEqualFilesChecksAllButOneAndDeletesThem() throws Exception {
        File root = storage();
        File oldest = write(new File(root, "DCIM/photo.jpg"), "same bytes");
        // The timestamps fix the age order: photo.jpg at 1,000,000 ms is older than photo-copy.jpg
        // at 2,000,000 ms, and both kept-path assertions below depend on it.
        oldest.setLastModified(1_000_000L);
        File copy = write(new File(root, "Download/photo-copy.jpg"), "same bytes");
        copy.setLastModified(2_000_000L);
        // "same size!" has the same 10 characters as "same bytes" but different content, so a
        // grouping by size alone would pull it in; expecting one group of two children rules that
        // out.
        File other = write(new File(root, "Download/other.jpg"), "same size!");

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.duplicate_files).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        DuplicateFileActivity a = Robolectric.buildActivity(DuplicateFileActivity.class, started).setup().get();
        // The group count is polled rather than asserted at once, and the test only proceeds once
        // exactly one group exists.
        waitFor(() -> a.adapter.getGroupCount() == 1);

        DuplicateGroup group = (DuplicateGroup) a.adapter.getGroup(0);
        assertEquals(2, group.getChildCount());
        assertEquals(1, group.getCheckedCount());
        // With exactly one of the two children checked, the kept copy is whichever child is
        // unchecked.
        DuplicateFileItem kept = group.getChild2(0).checked ? group.getChild2(1) : group.getChild2(0);
        assertEquals(copy.getAbsolutePath(), kept.path);   // the first load keeps the newest copy

        // each row shows its own copy's name
        ExpandableListView rows = a.findViewById(R.id.processList);
        // A TreeSet sorts and de-duplicates the names, so the string comparison below holds
        // whatever order the rows have and however often a row is seen across polls.
        java.util.Set<String> shown = new java.util.TreeSet<>();
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Rows without a file_name_tv, such as group headers, are skipped.
                if (rows.getChildAt(i).findViewById(R.id.file_name_tv) != null) shown.add(name(rows.getChildAt(i)));
            }
            return shown.size() >= 2;
        });
        assertEquals("[photo-copy.jpg, photo.jpg]", shown.toString());

        // "locate": the row's dialog opens the copy's folder with the file in it
        waitFor(() -> a.findViewById(R.id.item_left_ll) != null);
        // The name is read before the click so it can be looked up later among the browser's rows.
        String locatedName = name(a.findViewById(R.id.item_left_ll));
        a.findViewById(R.id.item_left_ll).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent locate = shadowOf(a).getNextStartedActivity();
        // The intent started by the dialog's positive action is replayed into a real
        // FileManagerActivity, whose list must come to show a row labelled with the located name.
        FileManagerActivity browser = Robolectric.buildActivity(FileManagerActivity.class, locate).setup().get();
        ListView files = browser.findViewById(android.R.id.list);
        waitFor(() -> {
            for (int i = 0; i < files.getChildCount(); i++) {
                if (((TextView) files.getChildAt(i).findViewById(R.id.primary_info)).getText().toString().equals(locatedName)) return true;
            }
            return false;
        });

        a.findViewById(R.id.titlebar_action_ll).performClick();   // menu: check the newer copies, keep the oldest
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The second child of the popup's content view is clicked, and the kept copy is re-read
        // from the same group object fetched earlier, so the change is expected on that object
        // without reloading the adapter.
        menu.getChildAt(1).performClick();
        kept = group.getChild2(0).checked ? group.getChild2(1) : group.getChild2(0);
        assertEquals(oldest.getAbsolutePath(), kept.path);

        // The delete button opens a confirmation dialog, and only its positive action starts the
        // delete.
        a.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only photo-copy.jpg is checked now, so it must disappear while photo.jpg and other.jpg
        // remain; afterwards the list is expected to hold no groups.
        waitFor(() -> !copy.exists());
        assertTrue(oldest.exists());
        assertTrue(other.exists());
        waitFor(() -> a.adapter.getGroupCount() == 0);
        assertFalse(copy.exists());
    }
}
