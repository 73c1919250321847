/*
 * Robolectric test of how DuplicatePhotoActivity groups and deletes similar photos. Photos are
 * generated as PNG files under DCIM/Camera and recorded in the MEDIA list. The Media provider,
 * registered under the media authority, serves those files to the activity as ids and file
 * descriptors. The test waits for the list to fill and confirms the delete dialog. It then checks
 * that exactly one of two near-identical photos is removed and that a copy of it is kept in the
 * photo recycle folder.
 */
package app.toolbox.full.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.toolbox.full.Waits;
import app.toolbox.full.recycle.RecycleFileUtil;

/**
 * Native graphics mode gives Bitmap real pixel storage, so setPixel and PNG compression produce
 * distinct image data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicatePhotoActivityTest {
    /**
     * Files in the order photo added them. An image's id is its index plus one, the link used by
     * both query and openFile.
     */
    static final List<File> MEDIA = new ArrayList<>();

    /** The media store: image ids by path, and each image as its own thumbnail. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only the first selection argument is used, compared with each file's path. A matching
         * path gives one _id row (for example, _id 2 for the second photo) and no match gives an
         * empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < MEDIA.size(); i++) if (MEDIA.get(i).getPath().equals(args[0])) c.addRow(new Object[]{i + 1});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Turns the id at the end of the URI back into an index, so id 2 opens MEDIA.get(1). A
            // non-numeric segment throws NumberFormatException.
            File f = MEDIA.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A 256x256 noise picture (over 50 KB as PNG); a seed gives the same picture again. */
    private static File photo(String name, long seed, int tint, long takenAt) throws Exception {
        Random r = new Random(seed);
        Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // Draws a checkerboard of 32-pixel squares: squares where x/32 + y/32 is even
                // start at 200, the others at 40, and each pixel adds noise from 0 to 39. At (0,0)
                // the base is 200; at (32,0) it is 40.
                int v = ((x / 32 + y / 32) % 2 == 0 ? 200 : 40) + r.nextInt(40);
                // Red and green take v, and blue takes v plus the tint, capped at 255. With the
                // same seed, a tint of 3 gives a near copy.
                b.setPixel(x, y, 0xFF000000 | (v << 16) | (v << 8) | Math.min(255, v + tint));
            }
        }
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modified time is set after writing, since writing sets it to now. It is the takenAt
        // value the caller passed.
        f.setLastModified(takenAt);
        MEDIA.add(f);
        return f;
    }

    @Test
    public void groupsSimilarPhotosKeepsTheBestAndDeletesTheRestKeepingACopy() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(Media.class, "media");
        // a1 and a2 share seed 1, are 10 s apart and differ only by a blue tint of 3, so they are
        // the pair expected to form the single group.
        long t = System.currentTimeMillis() - 3600_000L;
        File a1 = photo("a1.png", 1, 0, t);
        File a2 = photo("a2.png", 1, 3, t + 10_000);
        File other = photo("b.png", 2, 0, t + 20_000);
        // a checkerboard of the same layout would look alike: the third is taken much later
        other.setLastModified(t + 600_000);

        DuplicatePhotoActivity act = Robolectric.buildActivity(DuplicatePhotoActivity.class).setup().get();
        ExpandableListView list = act.findViewById(R.id.junk_list);
        // The adapter appears only after the background scan, so the wait checks that there is an
        // adapter and that it has at least one group.
        Waits.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        act.findViewById(R.id.action_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Waits.until(() -> !(a1.exists() && a2.exists()));
        // The != holds only when exactly one photo survives. Which one is kept is the activity's
        // choice, so the deleted name is worked out afterwards.
        assertTrue(a1.exists() != a2.exists());
        assertTrue(other.exists());
        String deleted = a1.exists() ? a2.getName() : a1.getName();
        // The removed photo's copy keeps its name with an aio_ prefix, for example aio_a2.png.
        assertTrue(new File(RecycleFileUtil.photoRecycleDir, "aio_" + deleted).exists());
    }
}
