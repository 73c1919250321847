package com.velvatra.dialogs;

import static com.velvatra.FmTestSupport.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvatra.FileManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Issue 9.4: create a folder; an existing name asks once to overwrite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateFolderDialogTest {
    @Test
    public void createFolderAsksOnceForAnExistingName() throws Exception {
        File root = storage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("fileUri", root.getAbsolutePath());
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment browser = fm.findFragmentByTag("FileListFragment");

        for (int round = 0; round < 2; round++) {
            CreateFolderDialog create = new CreateFolderDialog();
            Bundle args = new Bundle();
            args.putString("com.extra.DIR_PATH", root.getAbsolutePath());
            create.setArguments(args);
            create.setTargetFragment(browser, 0);
            create.show(fm, "create");
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDialog d = (MaterialDialog) create.getDialog();
            d.getInputEditText().setText("Photos");
            d.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(root, "Photos").isDirectory());
        OverwriteFileDialog ask = (OverwriteFileDialog) fm.findFragmentByTag("OverwriteFileDialog");
        ((MaterialDialog) ask.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment again = fm.findFragmentByTag("OverwriteFileDialog");
        assertTrue(again == null || again == ask);
        assertFalse(new File(root, "Photos/Photos").exists());
        assertEquals(1, root.list((d, n) -> n.equals("Photos")).length);
    }
}
