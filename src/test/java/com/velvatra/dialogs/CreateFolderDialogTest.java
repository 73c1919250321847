/*
 * Opens the folder browser at the storage root and creates the folder "Photos" twice from the
 * title bar's new-folder dialog. The first round creates the folder, and the second, finding the
 * name taken, leads to OverwriteFileDialog. Confirming it must neither nest a second "Photos"
 * inside the first nor ask again, so the root ends with exactly one "Photos".
 */
package com.velvatra.dialogs;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The browser's title bar creates a folder, which the list shows; an existing name asks once to overwrite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateFolderDialogTest {
    @Test
    public void createFolderAsksOnceForAnExistingName() throws Exception {
        File root = storage();
        // "fileUri" tells the browser which folder to list; here the storage root.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("fileUri", root.getAbsolutePath());
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();

        ListView list = a.findViewById(android.R.id.list);
        // Two rounds with the same name: the second finds "Photos" already there.
        for (int round = 0; round < 2; round++) {
            a.findViewById(R.id.titlebar_action_menu_ll).performClick();   // the title bar's new-folder entry
            // Idles the main looper so the dialog fragment is committed before it is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDialog d = (MaterialDialog) ((CreateFolderDialog) fm.findFragmentByTag("CreateFolderDialog")).getDialog();
            d.getInputEditText().setText("Photos");
            d.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(root, "Photos").isDirectory());
        // The list reloads in the background, so it is awaited until its only row reads "Photos".
        waitFor(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.primary_info)).getText().toString().equals("Photos"));
        // Only the second round leaves an overwrite question, found by its tag.
        OverwriteFileDialog ask = (OverwriteFileDialog) fm.findFragmentByTag("OverwriteFileDialog");
        ((MaterialDialog) ask.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any OverwriteFileDialog still present must be the one just answered, not a new question.
        Fragment again = fm.findFragmentByTag("OverwriteFileDialog");
        assertTrue(again == null || again == ask);
        assertFalse(new File(root, "Photos/Photos").exists());
        // The filter counts root entries named exactly "Photos"; only one is allowed.
        assertEquals(1, root.list((d, n) -> n.equals("Photos")).length);
    }
}
