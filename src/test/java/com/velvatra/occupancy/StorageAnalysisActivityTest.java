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
import com.velvatra.view.PathBar;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Issue 10.2: the size tree of a folder, entered and left through the path bar, multi-select delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageAnalysisActivityTest {

    private static String name(ListView list, int i) {
        return list.getChildAt(i) == null ? "" : ((TextView) list.getChildAt(i).findViewById(R.id.primary_info)).getText().toString();
    }

    @Test
    public void sizeTreeNavigationAndDelete() throws Exception {
        File root = storage();
        write(new File(root, "Movies/big.bin"), new String(new char[40000]));
        File small = write(new File(root, "small.txt"), "tiny");

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.rl_big_file_1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        StorageAnalysisActivity a = Robolectric.buildActivity(StorageAnalysisActivity.class, started).setup().get();
        ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() >= 2 && name(list, 0).equals("Movies"));
        assertEquals("small.txt", name(list, 1));   // largest first

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> list.getChildCount() >= 1 && name(list, 0).equals("big.bin"));
        PathBar bar = a.findViewById(R.id.pathbar);
        assertEquals(new File(root, "Movies").getAbsolutePath(), bar.getCurrentDirectory().getAbsolutePath());

        a.onBackPressed();
        waitFor(() -> name(list, 0).equals("Movies"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        a.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !small.exists());
        assertFalse(small.exists());
        assertTrue(new File(root, "Movies/big.bin").exists());
    }
}
