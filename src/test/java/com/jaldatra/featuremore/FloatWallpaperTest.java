/*
 * Robolectric tests of the float wallpaper screen opened through MoreHost. The first test picks a
 * PNG through a faked activity result and checks that the screen copies it and stores the path and
 * alpha in FullscreenSp. It then starts FeatureFloatWallPaperService from the recorded intent,
 * inspects the overlay window, and stops and destroys the service. The second test denies the
 * overlay permission and checks that pressing start leads, through a dialog, to the overlay
 * permission setting instead of a service.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.jaldatra.featuremore.module.screen.FeatureFloatWallPaperActivity;
import com.jaldatra.featuremore.module.screen.FeatureFloatWallPaperService;
import com.jaldatra.featuremore.module.screen.OverlayManager;
import com.jaldatra.featuremore.pref.FullscreenSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class FloatWallpaperTest {

    @Test
    public void pickedImageWithAlphaIsShownOverEverythingUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read-storage and overlay permission are both granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        FeatureFloatWallPaperActivity screen = MoreHost.start().open("Float Wallpaper");
        File picture = new File(screen.getCacheDir(), "sky.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 2x2 PNG in the cache folder is the file the picker result will point to.
            Bitmap.createBitmap(new int[]{Color.CYAN, Color.BLUE, Color.BLUE, Color.CYAN}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.findViewById(R.id.choose_picture).performClick();
        // Robolectric records the picker launch instead of opening one. The result goes back with
        // the same intent and a file URI to the PNG.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        View status = screen.findViewById(R.id.image_status_container);
        QrCodeTest.await(() -> status.getVisibility() == View.VISIBLE);
        // The screen keeps its own copy at files/d/sky.png and stores the copy's path, not the
        // path of the picked file.
        File copy = new File(new File(screen.getFilesDir(), "d"), "sky.png");
        assertEquals(copy.getAbsolutePath(), FullscreenSp.INSTANCE.getPath());
        assertTrue(copy.exists());
        ((SeekBar) screen.findViewById(R.id.image_alpha_seek)).setProgress(60);
        assertEquals(60, FullscreenSp.INSTANCE.getAlpha());

        screen.findViewById(R.id.start_fullscreen_wallpaper).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FeatureFloatWallPaperService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from that intent and
        // run through create and one start command by hand.
        ServiceController<FeatureFloatWallPaperService> service =
                Robolectric.buildService(FeatureFloatWallPaperService.class, start).create().startCommand(0, 1);
        QrCodeTest.await(() -> !OverlayManager.INSTANCE.isOverlayDetached());
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // The overlay is the last view added to the window manager. Its params must make it an
        // application overlay that ignores touches.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        View overlay = window.findViewById(R.id.fullscreen_image);
        assertEquals(0.6f, overlay.getAlpha(), 0.001f);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        screen.findViewById(R.id.remove_fullscreen_wallpaper).performClick();
        // Pressing remove records a stop of the service. The window leaves the window manager only
        // once destroy runs the service's teardown.
        assertEquals(FeatureFloatWallPaperService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windows.getViews().contains(window));
    }

    @Test
    public void withoutOverlayPermissionStartSendsTheUserToTheOverlaySetting() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        FeatureFloatWallPaperActivity screen = MoreHost.start().open("Float Wallpaper");
        screen.findViewById(R.id.start_fullscreen_wallpaper).performClick();
        // Without overlay permission, pressing start starts no service and shows a dialog instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button press queued, after which the settings
        // intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
