/*
 * Checks that the photo viewer, started through its launch helper with three saved PNGs and start
 * index 1, opens on the second page, titles it "2 / 3" and shows that file's formatted size. It
 * then checks that both texts follow the pager to the third page. Native graphics mode lets real
 * bitmaps be encoded to disk.
 */
package uk.co.senab.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import core.theme.res.ThemeResources;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PhotoViewerActivityTest {

    /**
     * Writes a side x side PNG into dir and returns its absolute path; the fill colour shifts with
     * side, so the three files differ in pixels as well as in dimensions.
     */
    private String photo(File dir, String name, int side) throws Exception {
        File f = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC + side);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void opensAtTappedPhotoWithIndexAndSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeResources.getInstance().init(app); // done by the clean page's bootstrap before any tool opens
        File dir = app.getExternalFilesDir("DCIM");
        String[] paths = {photo(dir, "a.png", 40), photo(dir, "b.png", 120), photo(dir, "c.png", 80)};

        // as the similar-photos list does on a tap on its second photo
        PhotoViewerActivity.launch(app, paths, 1);
        // Robolectric records the activity start that launch asks of the application instead of
        // running it, so the activity is built from that recorded intent and gets whatever extras
        // launch put there.
        Intent started = shadowOf(app).getNextStartedActivity();
        PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.title);
        TextView info = activity.findViewById(R.id.info);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", title.getText().toString());
        // The expected text applies the same formatter to the file's real length, so the check
        // holds whatever byte count the PNG encoder produced.
        assertEquals(Formatter.formatFileSize(app, new File(paths[1]).length()), info.getText().toString());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", title.getText().toString());
        assertEquals(Formatter.formatFileSize(app, new File(paths[2]).length()), info.getText().toString());
    }
}
