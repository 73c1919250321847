package com.velvatra.duplicatefile.view;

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
import com.velvatra.FileManagerActivity;
import com.velvatra.FileManagerMainActivity;
import com.velvatra.duplicates.DuplicateFileItem;
import com.velvatra.duplicates.DuplicateGroup;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Issue 10.1: copies of equal content are grouped, all but one checked, located and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplicateFileActivityTest {

    @Test
    public void groupsEqualFilesChecksAllButOneAndDeletesThem() throws Exception {
        File root = storage();
        File oldest = write(new File(root, "DCIM/photo.jpg"), "same bytes");
        oldest.setLastModified(1_000_000L);
        File copy = write(new File(root, "Download/photo.jpg"), "same bytes");
        copy.setLastModified(2_000_000L);
        File other = write(new File(root, "Download/other.jpg"), "same size!");

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.duplicate_files).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        DuplicateFileActivity a = Robolectric.buildActivity(DuplicateFileActivity.class, started).setup().get();
        waitFor(() -> a.adapter.getGroupCount() == 1);

        DuplicateGroup group = (DuplicateGroup) a.adapter.getGroup(0);
        assertEquals(2, group.getChildCount());
        assertEquals(1, group.getCheckedCount());
        DuplicateFileItem kept = group.getChild2(0).checked ? group.getChild2(1) : group.getChild2(0);
        assertEquals(copy.getAbsolutePath(), kept.path);   // the first load keeps the newest copy

        // "locate": the row's dialog opens the copy's folder with the file in it
        waitFor(() -> a.findViewById(R.id.item_left_ll) != null);
        a.findViewById(R.id.item_left_ll).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent locate = shadowOf(a).getNextStartedActivity();
        FileManagerActivity browser = Robolectric.buildActivity(FileManagerActivity.class, locate).setup().get();
        ListView files = browser.findViewById(android.R.id.list);
        waitFor(() -> {
            for (int i = 0; i < files.getChildCount(); i++) {
                if (((TextView) files.getChildAt(i).findViewById(R.id.primary_info)).getText().toString().equals("photo.jpg")) return true;
            }
            return false;
        });

        a.onTitlebarStateChanged(1);   // menu: check the newer copies, keep the oldest
        kept = group.getChild2(0).checked ? group.getChild2(1) : group.getChild2(0);
        assertEquals(oldest.getAbsolutePath(), kept.path);

        a.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !copy.exists());
        assertTrue(oldest.exists());
        assertTrue(other.exists());
        waitFor(() -> a.adapter.getGroupCount() == 0);
        assertFalse(copy.exists());
    }
}
