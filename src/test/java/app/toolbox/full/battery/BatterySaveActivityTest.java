/*
 * Drives BatterySaveActivity with two installed apps and a sticky battery broadcast, then checks
 * the shown level and temperature, the header count, the contrast of a row, the row's details link
 * and the hibernate-all button. Sticky intents are returned to a null receiver, so the activity
 * reads the battery values put here. The kills run on a real background thread, so the last step
 * polls the shadow ActivityManager with sleeps rather than with the looper.
 */
package app.toolbox.full.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.toolbox.full.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BatterySaveActivityTest {

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // The process name matches the package, as it does for an ordinary app with a single
        // process.
        pi.applicationInfo.processName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Test
    public void listsRunningAppsShowsBatteryAndHibernatesThemAll() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        install("com.example.game");
        install("com.example.chat");
        // EXTRA_TEMPERATURE is in tenths of a degree: 315 gives 31 °C once the fraction is
        // dropped, and 31*9/5+32 gives 87 °F in integer steps, which matches the text checked
        // below.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        // The broadcast is sent sticky so that a registerReceiver call with a null receiver still
        // returns it after this point.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        BatterySaveActivity a = Robolectric.buildActivity(BatterySaveActivity.class).setup().get();
        // The bottom panel becomes visible only once the scan has finished, so the text checks
        // after it see final values.
        Waits.until(() -> a.findViewById(R.id.battery_bottom_rl).getVisibility() == View.VISIBLE);
        assertEquals("64", ((TextView) a.findViewById(R.id.battery_tv)).getText().toString());
        assertEquals("Battery temperature: 31°C|87°F",
                ((TextView) a.findViewById(R.id.battery_temperature_tv)).getText().toString());
        assertTrue(a.findViewById(R.id.battery_temperature_tv).isShown());
        // Both installed apps count as draining, which gives the plural "2 apps".
        assertEquals("2 apps are draining the battery",
                ((TextView) a.findViewById(R.id.battery_header_summary)).getText().toString());

        ListView list = a.findViewById(R.id.battery_list_view);
        View row = list.getAdapter().getView(1, null, list);
        int name = ((TextView) row.findViewById(R.id.battery_app_name_tv)).getCurrentTextColor();
        // getCurrent picks the drawable for the row's present state. A contrast ratio of 4.5:1 is
        // the WCAG AA minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(name, ((ColorDrawable) row.getBackground().getCurrent()).getColor()) >= 4.5);
        row.findViewById(R.id.battery_app_action).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        // The action is passed as the failure message, so a wrong intent shows what it was.
        assertTrue(details.getAction(), details.getData().toString().startsWith("package:com.example."));

        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        a.findViewById(R.id.battery_bottom_button).performClick();
        // the kills run on the task's thread; the looper is not run here because the running
        // spiral animation keeps it busy.
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(am).getBackgroundPackage().startsWith("com.example."));
    }
}
