/*
 * Robolectric test of the ASystemInfo device rows. It sends a sticky battery broadcast, opens the
 * activity and waits for the first uptime text. It then checks the memory, CPU, battery, screen
 * and OS rows. Finally it waits for the uptime text to change, which shows the rows are refreshed.
 */
package app.toolbox.full.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.toolbox.full.Waits;

/**
 * At xhdpi one dp is two pixels, so a 360dp-wide screen is 720 pixels wide, the number the
 * resolution row must start with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ASystemInfoTest {

    private static String text(ASystemInfo a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryCpuBatteryScreenAndOsRows() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // The broadcast is sticky and sent before the activity exists, so a battery receiver it
        // registers gets level 80 of 100 and a charging status at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ASystemInfo a = Robolectric.buildActivity(ASystemInfo.class).setup().get();
        // The rows are filled after start, so the test waits for the uptime text before reading
        // any row.
        Waits.until(() -> text(a, R.id.device_uptime_tv_1).length() > 0);

        assertFalse(text(a, R.id.ram_total_tv).isEmpty());
        assertFalse(text(a, R.id.cpu_cores_tv).isEmpty());
        assertTrue(text(a, R.id.battery_level_tv).contains("80"));
        assertEquals("Charging", text(a, R.id.battery_status_tv));
        assertTrue(text(a, R.id.screen_resolution_tv).startsWith("720"));
        assertTrue(text(a, R.id.os_version_tv).contains(Build.VERSION.RELEASE));

        // the rows are refreshed every second
        String up = text(a, R.id.device_uptime_tv_1);
        Waits.until(() -> !text(a, R.id.device_uptime_tv_1).equals(up));
        assertNotEquals(up, text(a, R.id.device_uptime_tv_1));
    }
}
