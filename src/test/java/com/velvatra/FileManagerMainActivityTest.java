/*
 * Checks the file-manager home and the screens its category tiles open, against files written to
 * Robolectric's external storage. The home counts files per category and shows used and total
 * device storage, both filled asynchronously, so each check waits on the looper through
 * FmTestSupport.waitFor. Tiles are followed by clicking them, taking the intent the home started
 * and building the activity it names from that same intent. The archives test also covers the
 * saved sort order, opening a file through a viewer, and select-all followed by a confirmed
 * delete.
 */
package com.velvatra;

import static com.velvatra.FmTestSupport.storage;
import static com.velvatra.FmTestSupport.waitFor;
import static com.velvatra.FmTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import core.util.storage.ScanTypes;

/** The file-manager home and a category list (archives). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerMainActivityTest {

    /**
     * Reads the count text inside the tile view with the given id.
     */
    private static String count(FileManagerMainActivity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.tv_count)).getText().toString();
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.primary_info)).getText().toString();
    }

    @Test
    public void homeShowsStorageUseAndCategoryCounts() throws Exception {
        File root = storage();
        // One file per folder: images end up with two (a.jpg and b.png), while music, movies,
        // documents and the apk each have one.
        for (String f : new String[]{"DCIM/a.jpg", "DCIM/b.png", "Music/c.mp3", "Movies/d.mp4", "Documents/e.pdf"}) {
            write(new File(root, f), f);
        }
        File downloads = new File(root, Environment.DIRECTORY_DOWNLOADS);
        // Downloads then holds two files, so its tile (item 6) counts 2, and g.zip is the single
        // archive counted by item 7.
        write(new File(downloads, "f.apk"), "apk");
        write(new File(downloads, "g.zip"), "zip");
        String device = ScanTypes.getStoragePath(RuntimeEnvironment.getApplication(), false);
        // Registers 1000 blocks with 250 free and 250 available for the path the app reads; with
        // ShadowStatFs's 4096-byte blocks, used is (1000 - 250) × 4096 = 3,072,000 bytes out of
        // 4,096,000.
        ShadowStatFs.registerStats(device, 1000, 250, 250);

        FileManagerMainActivity a = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        // Waits on the image count only; the other counts are asserted straight after, as they are
        // expected to be filled by the same time.
        waitFor(() -> count(a, R.id.function_item_1).equals("2"));
        assertEquals("1", count(a, R.id.function_item_2));
        assertEquals("1", count(a, R.id.function_item_3));
        assertEquals("1", count(a, R.id.function_item_4));
        assertEquals("1", count(a, R.id.function_item_5));
        assertEquals("2", count(a, R.id.function_item_6));
        assertEquals("1", count(a, R.id.function_item_7));
        // The expected text is the formatted used size, "/ " and the formatted total, matched as
        // the end of the storage label.
        String used = Formatter.formatFileSize(a, 750L * 4096) + "/ " + Formatter.formatFileSize(a, 1000L * 4096);
        assertTrue(((TextView) a.findViewById(R.id.tv_device_storage)).getText().toString().endsWith(used));
    }

    /** Every text shown under the view. */
    static String texts(View v) {
        // Each TextView contributes its text followed by "|", so a search for "Rock|" only matches
        // a text that ends with "Rock"; views that are neither TextViews nor groups contribute
        // nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Clicks the tile, then builds the activity named by the started intent's class name with that
     * same intent, so the category screens need not be named here.
     */
    private static android.app.Activity open(android.app.Activity from, int tile) {
        from.findViewById(tile).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * NATIVE graphics decode and draw bitmaps for real, and the fixed phone-sized qualifiers make
     * the cell and label sizes checked below predictable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void eachCategoryTileListsItsFiles() throws Exception {
        File root = storage();
        File cat = new File(root, "DCIM/Camera/cat.jpg");   // a red picture
        cat.getParentFile().mkdirs();
        // A real 64 by 64 JPEG of solid red, so a thumbnail can be decoded and its colour checked
        // in the drawn cell.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cat)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        for (String f : new String[]{"Music/Rock/song.mp3", "Movies/clip.mp4",
                "Documents/paper.pdf", "Download/tool.apk"}) {
            write(new File(root, f), f);
        }
        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        android.app.Activity images = open(home, R.id.function_item_1);
        // Images are grouped by folder, shown as the folder name with its file count, "Camera
        // (1)".
        waitFor(() -> texts(images.getWindow().getDecorView()).contains("Camera (1)"));
        android.app.Activity audio = open(home, R.id.function_item_2);
        // Audio also lists folders, and "Rock|" requires a text that ends with the folder name.
        waitFor(() -> texts(audio.getWindow().getDecorView()).contains("Rock|"));
        android.app.Activity video = open(home, R.id.function_item_3);
        waitFor(() -> texts(video.getWindow().getDecorView()).contains("clip.mp4"));
        android.app.Activity docs = open(home, R.id.function_item_4);
        // The documents tile shows the resource string file_document_type_1 rather than a file
        // name.
        waitFor(() -> texts(docs.getWindow().getDecorView()).contains(docs.getString(R.string.file_document_type_1)));
        android.app.Activity apks = open(home, R.id.function_item_5);
        waitFor(() -> texts(apks.getWindow().getDecorView()).contains("tool.apk"));

        RecyclerView folders = images.findViewById(R.id.recycle_view);
        View cell = folders.getChildAt(0);   // the picture shows above the label, which reads in full
        View picture = cell.findViewById(R.id.iv_icon);
        // The thumbnail arrives asynchronously, so each attempt redraws the whole cell into this
        // bitmap and samples it again.
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            cell.draw(new Canvas(drawn));
            // Samples the point at half the icon's width and height; red above 200 and green below
            // 60 leave room for JPEG and scaling shifts in the pure red.
            int c = drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            return Color.red(c) > 200 && Color.green(c) < 60;
        });
        TextView label = cell.findViewById(R.id.tv_name);
        Rect glyphs = new Rect();
        // getTextBounds gives the glyph box relative to the baseline, so adding the first line's
        // baseline and the top padding places the glyphs for the checks below.
        label.getPaint().getTextBounds(label.getText().toString(), 0, label.length(), glyphs);
        int top = label.getTotalPaddingTop() + label.getLayout().getLineBaseline(0);
        // Passes only when the label has no ellipsis, its line fits the label's width, its glyphs
        // start at or below the icon's bottom and end inside the cell.
        assertTrue(label.getLayout().getEllipsisCount(0) == 0 && label.getLayout().getLineWidth(0) <= label.getWidth()
                && top + glyphs.top >= picture.getBottom() && top + glyphs.bottom <= cell.getHeight());
        // Tapping the folder starts FileImagesActivity for it, whose grid must load at least the
        // one picture.
        folders.getChildAt(0).performClick();
        Intent inFolder = shadowOf(images).getNextStartedActivity();
        android.app.Activity grid = Robolectric.buildActivity(FileImagesActivity.class, inFolder).setup().get();
        RecyclerView pictures = grid.findViewById(R.id.recycle_view);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void archivesListSortOpenSelectAndDelete() throws Exception {
        File root = storage();
        File older = write(new File(root, "b_old.zip"), "1");
        // 1,000,000 ms after the epoch, far older than a_new.zip, which keeps the time it was
        // written.
        older.setLastModified(1_000_000L);
        File newer = write(new File(root, "Download/a_new.zip"), "2");
        // Sort setting 1 is saved before the screen opens, so the list starts in that order, which
        // the test expects as newest first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("key_file_zips_sort", 1).apply();
        // Registers an activity that handles ACTION_VIEW for application/zip, so the package
        // manager has somewhere to send the open intent.
        IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
        viewer.addDataType("application/zip");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("org.viewer", "org.viewer.Zip"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("org.viewer", "org.viewer.Zip"), viewer);

        FileManagerMainActivity home = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        home.findViewById(R.id.function_item_7).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FileZipActivity.class.getName(), started.getComponent().getClassName());

        FileZipActivity a = Robolectric.buildActivity(FileZipActivity.class, started).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // The adapter has to report three items for the two archives and at least two rows must be
        // laid out before the rows are read by position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() >= 2);
        assertEquals("a_new.zip", name(list, 0));   // newest first: the saved "by time" order
        assertEquals("b_old.zip", name(list, 1));

        // Tapping the older archive starts a view intent whose data uses FileManagerProvider's
        // authority, with the file's absolute path as its path.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(older.getAbsolutePath(), open.getData().getPath());
        assertEquals(FileManagerProvider.AUTHORITY, open.getData().getAuthority());   // not a file address

        // A long press starts selection and tv_select then selects every archive, so the delete
        // below removes both files.
        list.getChildAt(0).performLongClick();
        a.findViewById(R.id.tv_select).performClick();
        waitFor(() -> list.getChildCount() >= 2);
        View operations = a.findViewById(R.id.operation_view);
        assertEquals(View.VISIBLE, operations.getVisibility());
        ((android.view.ViewGroup) operations).getChildAt(2).performClick();   // delete
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // After the confirm the files are deleted in the background, and the adapter is left
        // holding one item.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !older.exists() && !newer.exists() && list.getAdapter().getItemCount() == 1);
        assertFalse(older.exists());
    }
}
