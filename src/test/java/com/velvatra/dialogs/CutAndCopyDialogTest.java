/*
 * Copies and cuts files and folders into a folder picked in CutAndCopyDialog, starting from the
 * archives list or from search results. Each paste follows the same order: long-press a row, press
 * copy or cut in the operation bar, pick the folder in the dialog's list, wait until the dialog's
 * path is that folder, confirm, then wait for the progress dialog to close. After each paste the
 * archives list reloads into a new adapter, which the test waits for before the next selection. A
 * paste cancelled while still queued must copy nothing, and a cut folder's index entries must move
 * to the new path.
 */
package com.velvatra.dialogs;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;
import com.velvatra.FileManagerActivity;
import com.velvatra.FileZipActivity;
import com.velvatra.files.FileHolder;
import com.velvatra.index.cache.DaoProvider;
import com.velvatra.orm.dao.base.SearchDao;
import com.velvatra.search.SearchIndex;
import com.velvatra.searchengine.view.FileSearchActivity;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.async.ModernAsyncTask;

import core.util.storage.ScanTypes;

/** Copy and move into a folder picked in the dialog; cancel stops the paste. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CutAndCopyDialogTest {

    /**
     * Idles the looper so the dialog fragment is attached, then returns the MaterialDialog it
     * shows.
     */
    private static MaterialDialog dialog(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        CutAndCopyDialog d = (CutAndCopyDialog) fm.findFragmentByTag(tag);
        return (MaterialDialog) d.getDialog();
    }

    /**
     * Retries inside waitFor because the dialog lists its folder in the background; returns false
     * until the name appears and clicks it exactly once.
     */
    private static void pickFolder(ListView list, String name) throws Exception {
        waitFor(() -> {
            // by the adapter's items, as a folder far down the storage root has no row on screen
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((FileHolder) list.getAdapter().getItem(i)).getName().equals(name)) {
                    // The row view is taken from the adapter with no convertView, and position is
                    // passed as both position and id.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Searches only the rows on screen, returning null until a row with that name has been laid
     * out.
     */
    private static android.view.View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.primary_info);
            if (t != null && t.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void copyAndMoveSelectedFilesToPickedFolder() throws Exception {
        File root = storage();
        File zip = write(new File(root, "Download/pack.zip"), "zip");
        File other = write(new File(root, "Download/zzz.zip"), "zzz");
        // the dialog's storage root: the primary volume the app reports
        File target = new File(ScanTypes.getStoragePath(RuntimeEnvironment.getApplication(), false), "Backup");
        target.mkdirs();
        // Built without an intent, the archives screen lists every archive it finds, here pack.zip
        // and zzz.zip.
        FileZipActivity a = Robolectric.buildActivity(FileZipActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter() != null && row(list, "pack.zip") != null);

        // Keeps the first adapter so the reload after the paste can be told apart by a new
        // adapter.
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        row(list, "pack.zip").performLongClick();
        ((ViewGroup) a.findViewById(R.id.operation_view)).getChildAt(0).performClick();   // copy
        MaterialDialog copy = dialog(a.getSupportFragmentManager(), "CutAndCopyDialog");
        pickFolder(copy.getCustomView().findViewById(R.id.dialog_list), "Backup");
        // The picked folder opens asynchronously, so confirming before the dialog's path reaches
        // Backup would paste into the wrong folder.
        waitFor(() -> new File(target.getAbsolutePath()).getAbsolutePath().equals(
                ((com.velvatra.view.CutAndCopyLayout) copy.getCustomView()).getPath()));
        copy.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming shows a progress dialog, the latest one Robolectric saw; it closes once the
        // paste is done.
        MaterialDialog copying = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !copying.isShowing());   // the paste has ended and cleared the clipboard
        waitFor(() -> new File(target, "pack.zip").isFile());
        // A copy leaves the source where it was.
        assertTrue(zip.exists());

        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("CutAndCopyDialog") == null);
        // the list reloads after the paste, into a new adapter
        waitFor(() -> list.getAdapter() != loaded && row(list, "zzz.zip") != null);
        RecyclerView.Adapter<?> reloaded = list.getAdapter();
        row(list, "zzz.zip").performLongClick();
        ((ViewGroup) a.findViewById(R.id.operation_view)).getChildAt(1).performClick();   // cut
        MaterialDialog move = dialog(a.getSupportFragmentManager(), "CutAndCopyDialog");
        pickFolder(move.getCustomView().findViewById(R.id.dialog_list), "Backup");
        waitFor(() -> target.getAbsolutePath().equals(((com.velvatra.view.CutAndCopyLayout) move.getCustomView()).getPath()));
        move.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog moving = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !moving.isShowing());
        // A cut removes the source, so Backup ends with both archives.
        waitFor(() -> !other.exists());
        assertTrue(new File(target, "zzz.zip").exists());
        assertTrue(new File(target, "pack.zip").exists());

        // cancel: with the task pool held busy the paste is still queued when cancel is pressed
        java.lang.reflect.Field core = ModernAsyncTask.class.getDeclaredField("CORE_POOL_SIZE");
        core.setAccessible(true);
        // Latch of one: every blocking task waits on it until countDown below releases them all.
        CountDownLatch gate = new CountDownLatch(1);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("CutAndCopyDialog") == null);
        waitFor(() -> list.getAdapter() != reloaded && row(list, "pack.zip") != null);
        row(list, "pack.zip").performLongClick();
        ((ViewGroup) a.findViewById(R.id.operation_view)).getChildAt(0).performClick();
        MaterialDialog again = dialog(a.getSupportFragmentManager(), "CutAndCopyDialog");
        pickFolder(again.getCustomView().findViewById(R.id.dialog_list), "Backup");
        waitFor(() -> target.getAbsolutePath().equals(((com.velvatra.view.CutAndCopyLayout) again.getCustomView()).getPath()));
        // One task per core thread, each blocked on the gate, so the paste started next has to
        // wait in the queue.
        for (int i = 0; i < core.getInt(null); i++) {
            new ModernAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground2(Void... v) {
                    try {
                        gate.await();
                    } catch (InterruptedException ignored) {
                    }
                    return null;
                }
            }.execute();
        }
        again.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // While the paste is queued, its progress dialog is showing, and its positive button is
        // the cancel.
        assertTrue(progress.isShowing());
        progress.getActionButton(DialogAction.POSITIVE).performClick();   // cancel
        waitFor(() -> !progress.isShowing());
        // Frees the blocked threads; the 300 ms sleep gives a paste that had not been cancelled
        // time to run before the folder is counted.
        gate.countDown();
        Thread.sleep(300);
        assertEquals(2, target.list().length);   // no third file: the cancelled paste copied nothing
    }

    /**
     * From the search results for query under root, long-presses name, copies (button 0) or cuts
     * (button 1) it into the folder picked at the dialog's root, and waits for the paste to end.
     */
    private static void pasteFromSearch(File root, String query, String name, int button, File folder) throws Exception {
        // The query and the search root come in as extras, so results are limited to files under
        // root.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSearchActivity.class)
                .putExtra(SearchManager.QUERY, query).putExtra("search_root_path", root.getAbsolutePath());
        FileSearchActivity a = Robolectric.buildActivity(FileSearchActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter() != null && row(list, name) != null);
        row(list, name).performLongClick();
        ((ViewGroup) a.findViewById(R.id.operation_view)).getChildAt(button).performClick();
        MaterialDialog d = dialog(a.getSupportFragmentManager(), "CutAndCopyDialog");
        pickFolder(d.getCustomView().findViewById(R.id.dialog_list), folder.getName());
        waitFor(() -> folder.getAbsolutePath().equals(((com.velvatra.view.CutAndCopyLayout) d.getCustomView()).getPath()));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void copiesFolderIntoSiblingWhoseNameStartsWithItsName() throws Exception {
        storage();
        File root = new File(ScanTypes.getStoragePath(RuntimeEnvironment.getApplication(), false));
        write(new File(root, "Docs/a.txt"), "a");
        File docs2 = new File(root, "Docs2");
        docs2.mkdirs();

        pasteFromSearch(root, "Docs", "Docs", 0, docs2);   // copy "Docs" into "Docs2"
        // The copy must still succeed, confirmed by the copied toast and a.txt present in both the
        // copy and the original.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(docs2, "Docs/a.txt").isFile());
        assertTrue(new File(root, "Docs/a.txt").isFile());
    }

    @Test
    public void movedFolderKeepsItsFilesInTheIndexUnderTheNewPath() throws Exception {
        storage();
        File root = new File(ScanTypes.getStoragePath(RuntimeEnvironment.getApplication(), false));
        File old = write(new File(root, "Docs/a.txt"), "a");
        File archive = new File(root, "Archive");
        archive.mkdirs();
        // Indexes a.txt under its old path the way a scan would, so the move has an entry to
        // update.
        SearchIndex.getInstance(RuntimeEnvironment.getApplication()).addFile(old);   // as the scanner indexed it

        pasteFromSearch(root, "Docs", "Docs", 1, archive);   // cut "Docs" into "Archive"
        File moved = new File(archive, "Docs/a.txt");
        assertTrue(moved.isFile());
        assertFalse(new File(root, "Docs").exists());   // a cut leaves no empty folder behind
        // After the cut no index row keeps the old path and exactly one row has the new one.
        assertEquals(0, DaoProvider.getFileDao().queryBuilder().where(SearchDao.Properties.Path.eq(old.getPath())).count());
        assertEquals(1, DaoProvider.getFileDao().queryBuilder().where(SearchDao.Properties.Path.eq(moved.getPath())).count());
    }
}
