package util;

import android.content.Context;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Device figures for the system-info screen.
 */
public class SystemUtils {
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Time since boot as "d days hh:mm:ss" (days left out while 0). */
    public static String getUptime() {
        long s = SystemClock.elapsedRealtime() / 1000;
        long days = s / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", (s / 3600) % 24, (s / 60) % 60, s % 60);
        return days > 0 ? days + "d " + time : time;
    }
}
