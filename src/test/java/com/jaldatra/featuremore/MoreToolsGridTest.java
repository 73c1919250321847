/*
 * Checks the more-tools grid on MainActivity's second tab and the screens its tiles start. With no
 * status set the grid lists 16 tools. With the non-organic status, 10 games follow them for 26
 * tiles. Titles are read from the RecyclerView's attached children on a tall screen.
 * Permission-gated tiles first start the permission request, and their target screen starts only
 * after onRequestPermissionsResult reports a grant.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.toolbox.full.appmanager.AppManagerActivity;
import app.toolbox.full.info.ASystemInfo;

import com.jaldatra.base.AppConfig;
import com.jaldatra.featuremore.module.qrcode.QrScanActivity;
import com.jaldatra.featuremore.module.screen.FeatureMoreScreenTestActivity;
import com.jaldatra.toolkits.feature_wallpaper.module.custom.CustomThemeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MoreToolsGridTest {

    /**
     * Collects tile titles in child order, which is the order the grid laid them out.
     */
    private static List<String> titles(MoreHost host) {
        RecyclerView rv = host.findViewById(R.id.feature_more_tools_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    @Test
    public void organicGridListsToolsInOrderWithoutGamesAndTileOpensScreen() {
        MoreHost host = MoreHost.start();
        List<String> titles = titles(host);
        // Indexes 0, 4 and 15 pin the order at the start, middle and end of the 16 tools.
        assertEquals(16, titles.size());
        assertEquals("App Manager", titles.get(0));
        assertEquals("Random Joke", titles.get(4));
        assertEquals("LED Scroll Text", titles.get(15));
        // The joke text on the same page must not be empty.
        String joke = ((TextView) host.findViewById(R.id.joke)).getText().toString();
        assertEquals(true, joke.length() > 0);

        // These tiles start their screens directly, with no permission step; tap returns the
        // started intent.
        Intent started = host.tap("Screen Test");
        assertEquals(FeatureMoreScreenTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CustomThemeHomeActivity.class.getName(), host.tap("Live Wallpaper").getComponent().getClassName());
    }

    @Test
    public void flaggedGridAddsTheGames() {
        AppConfig.setAfStatus("non-organic");
        List<String> titles = titles(MoreHost.start());
        // Games are appended after the 16 tools: 2048 at index 16, and Guess the Number last at
        // 25.
        assertEquals(26, titles.size());
        assertEquals("2048", titles.get(16));
        assertEquals("Guess the Number", titles.get(25));
    }

    @Test
    public void qrScanAsksForCameraAndOpensAfterTheGrant() {
        MoreHost host = MoreHost.start();
        // Without camera permission, the tap starts the permission request intent instead of the
        // scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.tap("Scan QR Code").getAction());
        String[] asked = shadowOf(host.main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant alone starts nothing. The activity must also receive the result callback with
        // the request code it used, here with two grant entries.
        host.main.onRequestPermissionsResult(shadowOf(host.main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs any start posted from the callback before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(QrScanActivity.class.getName(),
                shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemToolAsksForStorageAndOpensItsScreenAfterTheGrant() {
        MoreHost host = MoreHost.start();
        // App Manager asks for write storage first. The same grant-then-callback sequence then
        // starts AppManagerActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.tap("App Manager").getAction());
        String[] asked = shadowOf(host.main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        host.main.onRequestPermissionsResult(shadowOf(host.main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AppManagerActivity.class.getName(),
                shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
        // With storage already granted, tapping System Info returns its screen's intent straight
        // away.
        assertEquals(ASystemInfo.class.getName(), host.tap("System Info").getComponent().getClassName());
    }
}
