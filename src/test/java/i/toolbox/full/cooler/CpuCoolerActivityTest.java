/*
 * Drives the CPU cooler screen under Robolectric, using a temperature file the test writes and one
 * installed package. setUp writes that file and points ThermalUtils at its folder. It also
 * installs "com.example.notes" so the running-app list has exactly one entry. The first test reads
 * the shown temperature through a private field, switches the unit and waits for the list. It then
 * taps cool down and checks that ResultActivity starts and that the package is stopped. The second
 * test starts the screen with background-scan extras and expects it to go straight to the result.
 */
package i.toolbox.full.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import i.toolbox.full.ResultActivity;
import util.ThermalUtils;

/** The CPU cooler shows the temperature and the running apps, and "cool down" stops them. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The file lies at thermal/thermal_zone0/temp under the cache folder; "47000" is read back
        // as 47, so the value is in thousandths of a degree.
        File zone = new File(app.getCacheDir(), "thermal/thermal_zone0");
        zone.mkdirs();
        try (FileWriter w = new FileWriter(new File(zone, "temp"))) {
            w.write("47000");
        }
        // thermalDir is set to the "thermal" folder that holds the zone, not to the zone folder
        // itself.
        ThermalUtils.thermalDir = zone.getParentFile();

        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.name = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
    }

    /**
     * Runs up to 300 rounds, each advancing main-looper time by 50 ms and sleeping 10 ms so
     * background threads can post, then asserts. That allows about 15 s of looper time and at
     * least 3 s of real time before failing.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void coolDownStopsTheListedAppsAndOpensTheResult() throws Exception {
        CpuCoolerActivity a = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        Field temp = StatusTempView.class.getDeclaredField("displayTemp");
        temp.setAccessible(true);
        // displayTemp is private, so reflection reads it; the 47000 in the file shows as 47.
        assertEquals(47, temp.getInt(a.findViewById(R.id.temp_view)));
        // The title bar action opens the unit popup; its one entry switches to Fahrenheit.
        a.findViewById(R.id.titlebar_action_ll).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        TextView unit = (TextView) popup.getChildAt(0);
        assertEquals(a.getString(R.string.cooler_tmep_f), unit.getText().toString());
        unit.performClick();
        // 47 °C is 47 × 9 / 5 + 32 = 116.6 °F, and the view holds 116.
        assertEquals(116, temp.getInt(a.findViewById(R.id.temp_view)));

        ListView list = a.findViewById(R.id.list_lv);
        // The list is filled asynchronously; its one row is the notes package installed in setUp.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String status = ((TextView) a.findViewById(R.id.statusbar_left_tv)).getText().toString();
        assertEquals(a.getString(R.string.cooler_option_tips_good, 1), status);

        a.findViewById(R.id.toolbar_button_ll).performClick();
        // peek leaves the intent queued so that getNextStartedActivity below can take it and read
        // its extra.
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && ResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra("key_result_type", -1));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the package passed to killBackgroundProcesses, so
        // this waits until cool down has stopped the listed app.
        waitFor(() -> "com.example.notes".equals(shadowOf(am).getBackgroundPackage()));
    }

    @Test
    public void backgroundScanOfAQuietAppReportsAlreadyCool() throws Exception {
        // Carries pid 999999 and the notes names, and no tap follows: the screen itself must start
        // ResultActivity with result type 4, the same type as after a cool down.
        Intent intent = new Intent(app, CpuCoolerActivity.class)
                .putExtra("key_from_background_scan_pid", 999999)
                .putExtra("key_from_background_scan_app_name", "Notes")
                .putExtra("key_from_background_scan_pkg_name", "com.example.notes");
        Robolectric.buildActivity(CpuCoolerActivity.class, intent).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("key_result_type", -1));
    }
}
