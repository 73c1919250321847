package util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.jaldatra.base.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * CPU temperature in degrees Celsius: the first thermal zone of the device that gives a reading,
 * else the battery temperature of the last ACTION_BATTERY_CHANGED broadcast.
 */
public class ThermalUtils {
    /** Where the kernel lists its thermal zones; a run or test may point it elsewhere. */
    public static File thermalDir = new File("/sys/class/thermal");

    public static String getCpuTemperature() {
        return String.valueOf(getTargetLevel());
    }

    public static int getTargetLevel() {
        File[] zones = thermalDir.listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) continue;
                try (BufferedReader r = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    long t = Long.parseLong(r.readLine().trim());
                    // Most kernels report millidegrees (45000), some whole degrees (45).
                    if (t > 1000) t /= 1000;
                    if (t > 0) return (int) t;
                } catch (Exception ignored) {
                }
            }
        }
        return getBatteryTemperature();
    }

    private static int getBatteryTemperature() {
        try {
            Context context = AppConfig.getAppContext();
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // EXTRA_TEMPERATURE is in tenths of a degree.
            return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        } catch (Exception e) {
            return 0;
        }
    }
}
