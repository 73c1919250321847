package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void cooldownWindowsOpenAndCloseAroundTheStoredTime() {
        // never run: the window is over, a rescan is due
        assertTrue(PreferenceHelper.isTimeUp(ctx, "task", 60000L));
        assertFalse(PreferenceHelper.isWithin(ctx, "task", 60000L));

        PreferenceHelper.markNow(ctx, "task");
        assertTrue(PreferenceHelper.isWithin(ctx, "task", 60000L));
        assertFalse(PreferenceHelper.isTimeUp(ctx, "task", 60000L));

        // a reset to a long-past time (-1) reopens it
        PreferenceHelper.setTime(ctx, "task", -1L);
        assertTrue(PreferenceHelper.isTimeUp(ctx, "task", 60000L));

        PreferenceHelper.setTime(ctx, "task", System.currentTimeMillis() - 120000L);
        assertTrue(PreferenceHelper.isTimeUp(ctx, "task", 60000L));
        assertFalse(PreferenceHelper.isWithin(ctx, "task", 60000L));
    }

    @Test
    public void grantedTreeUriIsSavedAndClearedUnderEveryName() {
        assertArrayEquals(new String[0], PreferenceHelper.getTreeUris(ctx));
        String uri = "content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A";
        PreferenceHelper.saveGrantedUri(ctx, uri);
        assertArrayEquals(new String[]{uri}, PreferenceHelper.getTreeUris(ctx));
        assertArrayEquals(new String[]{uri}, PreferenceHelper.getSavedPaths(ctx));
        PreferenceHelper.setSavedPath(ctx, "");
        assertArrayEquals(new String[0], PreferenceHelper.getSavedPaths(ctx));
    }
}
