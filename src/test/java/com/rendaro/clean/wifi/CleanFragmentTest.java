/*
 * Drives the clean page that MainActivity hosts, using MainActivityTest's startMain, page and
 * idle. It checks the page's figures, score wave, tile targets, storage permission flow and
 * start-up bootstrap. Inputs are put in place before the activity starts: StatFs and memory
 * figures on shadows, temperatures as files under the directory setUp hands to ThermalUtils, and
 * scores through WaveViewPrefs. Results that arrive later are awaited with waitFor.
 */
package com.rendaro.clean.wifi;

import static com.rendaro.clean.wifi.MainActivityTest.idle;
import static com.rendaro.clean.wifi.MainActivityTest.page;
import static com.rendaro.clean.wifi.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.CleanBootstrap;
import com.jaldatra.toolkits.feature_clean.binding.FeatureCleanFragmentBinding;
import com.jaldatra.toolkits.feature_clean.prefs.WaveViewPrefs;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import i.toolbox.full.clean.leftover.LeftoverPaths;
import util.ThermalUtils;

/** The clean page (MainActivity page 0): figures, score wave, storage permission flow, bootstrap. */
@RunWith(RobolectricTestRunner.class)
public class CleanFragmentTest {
    /**
     * Directory that ThermalUtils reads zone files from in these tests; writeZone fills it.
     */
    private File thermal;

    @Before
    public void setUp() throws Exception {
        thermal = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thermal");
        thermal.mkdirs();
        // Set before any activity starts, so the page's first temperature read already uses this
        // directory.
        ThermalUtils.thermalDir = thermal;
    }

    /**
     * Runs up to 200 rounds of 10 ms looper time plus 10 ms of real sleep, about 2 s of each, and
     * stops early once the condition holds. The real sleep gives work on other threads time to
     * finish. The final assert turns a condition that never holds into a failure rather than a
     * hang.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static FeatureCleanFragmentBinding cleanPage(MainActivity main) {
        // page searches the activity's fragments, so the CleanFragment must already be added.
        return page(main, CleanFragment.class).getBinding();
    }

    /**
     * The temp file holds millidegrees as text, so 47000 shows as 47℃.
     */
    private void writeZone(String value) throws Exception {
        File zone = new File(thermal, "thermal_zone0");
        zone.mkdirs();
        try (FileWriter w = new FileWriter(new File(zone, "temp"))) {
            w.write(value);
        }
    }

    @Test
    public void figuresShowMemoryStorageAndCpuTemperature() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // There are 1000 blocks in all, 400 free and 250 available, each of 4096 bytes as the
        // expected text assumes. Used space is 1000 - 250 = 750 blocks, so the bar reads 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 512 MiB of 2048 MiB are available; the RAM text is only checked to begin with the
        // formatted available size.
        mi.availMem = 512L * 1024 * 1024;
        mi.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        writeZone("47000");

        FeatureCleanFragmentBinding b = cleanPage(startMain());
        String rom = app.getString(R.string.ram_desc, Formatter.formatFileSize(app, 250 * 4096L), Formatter.formatFileSize(app, 1000 * 4096L));
        waitFor(() -> rom.contentEquals(b.featureCleanRomSizeDesc.getText()));
        assertEquals(75, b.featureCleanRomSizePb.getProgress());
        String avail = Formatter.formatFileSize(app, mi.availMem);
        waitFor(() -> b.featureCleanRamSizeDesc.getText().toString().startsWith(avail));
        waitFor(() -> "47℃".contentEquals(b.featureCleanCpuCoolTemperatureTv.getText()));

        writeZone("52000");
        // After ten seconds of looper time the page is expected to have re-read the zone and to
        // show 52℃.
        idle(10000);
        waitFor(() -> "52℃".contentEquals(b.featureCleanCpuCoolTemperatureTv.getText()));
    }

    @Test
    public void withoutThermalZoneTemperatureIsTheBatterys() {
        // With no zone file written, the temperature comes from the sticky battery broadcast,
        // whose EXTRA_TEMPERATURE is in tenths of a degree: 312 gives 31.2, shown as 31℃.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        FeatureCleanFragmentBinding b = cleanPage(startMain());
        waitFor(() -> "31℃".contentEquals(b.featureCleanCpuCoolTemperatureTv.getText()));
        assertEquals(31.2f, CleanBootstrap.getTemperature(), 0.01f);
    }

    /** The wave's level follows the score only outside Throttle's 500 ms window, which every wave shares. */
    private static void letThrottlePass() throws InterruptedException {
        Thread.sleep(600);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreWaveCountsToHundredAndHoldsIt() throws Exception {
        // An earlier test's wave may have moved less than 500 ms ago, which would hold this page's
        // level back.
        letThrottlePass();
        // A stored score of 75 with a fresh reroll time is shown as it is; the stale clean time in
        // the next test leads to a new score instead.
        WaveViewPrefs.setLastNumber(75);
        WaveViewPrefs.setLastRandomTime(System.currentTimeMillis());
        MainActivity main = startMain();
        FeatureCleanFragmentBinding b = cleanPage(main);
        assertEquals("75", b.waveViewNumberTv.getText().toString());
        // 1.5 s lets the wave settle before its colour is sampled; at 75 the page uses the normal
        // background colour.
        idle(1500);
        assertEquals(ContextCompat.getColor(main, R.color.wave_view_bg_color), topPixel(b));

        // Cleaning shows the cleaning tip, then after 1.1 s a score of 100 and the good tip. It
        // also stores the clean time and resets the stored score to 0.
        b.waveViewCleanNow.performClick();
        assertEquals(main.getString(R.string.base_cleaning), b.waveViewTipTv.getText().toString());
        idle(1100);
        assertEquals("100", b.waveViewNumberTv.getText().toString());
        assertEquals(main.getString(R.string.base_good), b.waveViewTipTv.getText().toString());
        assertTrue(System.currentTimeMillis() - WaveViewPrefs.getLastCleanTime() < 60000);
        assertEquals(0, WaveViewPrefs.getLastNumber());

        // at 100 the tap goes to junk clean, which asks for storage access first
        b.waveViewCleanNow.performClick();
        assertEquals(main.getString(R.string.base_clean), messageOfLatestDialog());
    }

    /**
     * Reads the standard message view, which an AlertDialog with a message fills.
     */
    private static String messageOfLatestDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static int topPixel(FeatureCleanFragmentBinding b) {
        // A plain 360 used as a MeasureSpec has mode bits of zero, meaning UNSPECIFIED with size
        // 360; layout then fixes the view at 360 by 360.
        b.waveView.measure(360, 360);
        b.waveView.layout(0, 0, 360, 360);
        Bitmap bmp = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        b.waveView.draw(new Canvas(bmp));
        // Samples the horizontal centre, one sixth of the way down.
        return bmp.getPixel(180, 60);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lowScoreUsesNeedCleanColoursAndOldCleanRerolls() throws Exception {
        WaveViewPrefs.setLastNumber(0);
        // With a score of 0 and the last clean 41 minutes ago, the page picks a new score, which
        // must lie between 30 and 80.
        WaveViewPrefs.setLastCleanTime(System.currentTimeMillis() - 41 * 60000L);
        MainActivity main = startMain();
        FeatureCleanFragmentBinding b = cleanPage(main);
        int score = Integer.parseInt(b.waveViewNumberTv.getText().toString());
        assertTrue(score >= 30 && score <= 80);

        // With a fixed 45 the score stays, and the sampled pixel takes the need-clean colour,
        // unlike the 75 in the previous test.
        WaveViewPrefs.setLastNumber(45);
        WaveViewPrefs.setLastRandomTime(System.currentTimeMillis());
        // The first page of this test moved its wave moments ago, so the throttle window is waited
        // out again.
        letThrottlePass();
        b = cleanPage(startMain());
        assertEquals("45", b.waveViewNumberTv.getText().toString());
        idle(1500);
        assertEquals(ContextCompat.getColor(main, R.color.wave_view_bg_color_need_clean), topPixel(b));
    }

    @Test
    public void storageTileAsksFirstAndCancelOpensNothing() {
        MainActivity main = startMain();
        // Drains any activity started while the main screen came up, so the null check below sees
        // only what the tile started.
        shadowOf(main).getNextStartedActivity();
        // Without storage access the tile shows the explanation dialog; cancelling it must neither
        // start a screen nor request a permission.
        cleanPage(main).featureCleanDuplicateFile.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.base_duplicate_file), messageOfLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void everyTileOpensItsScreen() {
        // With both storage permissions granted, the storage tiles open their screens directly, so
        // each click below starts one activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        FeatureCleanFragmentBinding b = cleanPage(main);
        String clean = "app.toolbox.full.clean.AClean", boost = "app.toolbox.full.boost.ABoost2",
                files = "com.velvatra.FileManagerMainActivity";
        // Each row pairs a tile with the class its click must start; several tiles share a target.
        Object[][] tiles = {
                {b.featureCleanWifi, "com.jaldatra.featurewifi.FeatureWifiActivity"},
                {b.featureCleanRomSizeCleanNow, clean}, {b.featureCleanRestClean, clean},
                {b.featureCleanRamSizeCleanNow, boost}, {b.featureCleanOneClickAcceleration, boost},
                {b.featureCleanCpuCool, "i.toolbox.full.cooler.CpuCoolerActivity"},
                {b.featureCleanDuplicateFile, "com.velvatra.duplicatefile.view.DuplicateFileActivity"},
                {b.featureCleanApplicationManage, "app.toolbox.full.appmanager.AppManagerActivity"},
                {b.featureCleanSystemInfo, "app.toolbox.full.info.ASystemInfo"},
                {b.featureCleanSamePhoto, "app.toolbox.full.clean.DuplicatePhotoActivity"},
                {b.featureCleanBigFile, "i.toolbox.full.romclean.LargeFilesActivity"},
                {b.featureCleanPowerSaving, "app.toolbox.full.battery.BatterySaveActivity"},
                {b.featureCleanFileManagerView, files}, {b.featureCleanFileManager, files},
                {b.featureCleanVideo, "com.velvatra.FileVideoActivity"}};
        for (Object[] tile : tiles) {
            ((View) tile[0]).performClick();
            // Each call consumes one intent, so every assertion sees only the latest click's.
            assertEquals(tile[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The tile is visible with the default AppConfig; the test for the last init flag hides
        // it.
        assertEquals(View.VISIBLE, b.featureCleanCpuCool.getVisibility());
    }

    @Test
    public void storageTileOpensItsScreenAfterTheGrant() {
        MainActivity main = startMain();
        // Without storage access the tile shows the dialog, and its positive button leads to a
        // runtime permission request.
        cleanPage(main).featureCleanSamePhoto.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code is the absolute String hash of the tile's binding name.
        assertEquals(Math.abs("featureCleanSamePhoto".hashCode()), request.requestCode);
        shadowOf(main).getNextStartedActivity(); // the system's permission screen

        // Grants in the shadow, then delivers the result by hand with 0, PERMISSION_GRANTED, for
        // each of the two entries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        idle(100);
        assertEquals("app.toolbox.full.clean.DuplicatePhotoActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cpuCoolerTileIsHiddenWhenTrackingIsOn() {
        // With the last init flag set to true, the CPU cooler tile is GONE.
        AppConfig.init(RuntimeEnvironment.getApplication(), false, false, true);
        assertEquals(View.GONE, cleanPage(startMain()).featureCleanCpuCool.getVisibility());
    }

    @Test
    public void bootstrapExtractsLeftoverDatabaseAndRegistersReceivers() {
        startMain();
        // Polls until the extracted file has content, then expects 6 rows in its filePath table
        // and leftover_version 1 in MMKV.
        waitFor(() -> new File(LeftoverPaths.extractedPath).length() > 0);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(LeftoverPaths.extractedPath, null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(6, android.database.DatabaseUtils.queryNumEntries(db, "filePath"));
        }
        assertEquals(1, MMKV.defaultMMKV().decodeInt("leftover_version", 0));
        boolean packageReceiver = false;
        // The check passes if any registered receiver's filter has ACTION_PACKAGE_ADDED.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            packageReceiver |= w.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED);
        }
        assertTrue(packageReceiver);
    }
}
