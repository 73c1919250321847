/*
 * Runs the background file scanner twice over a storage root that holds a top-level file and a
 * nested mp3, then counts the indexed rows by path through the DAO. After the first scan each file
 * must have exactly one row, and the mp3 must carry the MIME type audio/mpeg. A second scan must
 * leave both counts at one.
 */
package com.velvatra.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.jaldatra.base.AppConfig;
import com.velvatra.FmTestSupport;
import com.velvatra.index.cache.DaoProvider;
import com.velvatra.orm.dao.base.SearchDao;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import core.util.storage.ScanTypes;

/** The background index writes one FileEntry row per file, also after a rescan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileScannerTest {

    private static long rows(String path) {
        // Counts rows whose Path column equals the string exactly, so the File path passed in must
        // match the form the scanner stores.
        return DaoProvider.getFileDao().queryBuilder().where(SearchDao.Properties.Path.eq(path)).count();
    }

    @Test
    public void scanIndexesStorageOnceWithoutDuplicateRows() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // Storage is reported as mounted before any scan starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(ScanTypes.ROOT_PATH);
        File top = FmTestSupport.write(new File(root, "notes.txt"), "a");
        File deep = FmTestSupport.write(new File(root, "Music/rock/song.mp3"), "b");

        // a scan that an earlier test's clean page started may still be walking on its thread
        FileScanner.scanning = new java.util.concurrent.atomic.AtomicBoolean(false);
        FileScanner.startScan(false);
        // The wait needs both the deep row and a cleared flag, so the second scan cannot overlap
        // the first.
        FmTestSupport.waitFor(() -> rows(deep.getPath()) == 1 && !FileScanner.scanning.get());
        assertEquals(1, rows(top.getPath()));
        assertEquals("audio/mpeg", DaoProvider.getFileDao().queryBuilder()
                .where(SearchDao.Properties.Path.eq(deep.getPath())).unique().getMimeType());

        FileScanner.startScan(false);
        FmTestSupport.waitFor(() -> !FileScanner.scanning.get());
        // The extra 300 ms lets any write that lands just after the flag clears be counted, so a
        // duplicate row would show up in the counts.
        Thread.sleep(300);
        assertEquals(1, rows(top.getPath()));
        assertEquals(1, rows(deep.getPath()));
    }
}
