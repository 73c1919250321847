/*
 * Reads device details from system settings, display metrics and TelephonyManager. Each telephony
 * query falls back to a fixed value when there is no telephony service.
 */
package util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Screen, SIM and call state.
 */
public class DeviceInfo {
    public static int getScreenBrightnessPercent(Context context) {
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // Integer math scales the 0..255 setting to a percentage, e.g. 128 * 100 / 255 = 50; if
        // the setting is missing, the result is 0.
        return value * 100 / 255;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The size comes from the current display metrics, so width and height follow the
        // orientation, e.g. "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    private static TelephonyManager telephony(Context context) {
        // Returns null on devices without a telephony service, which the callers check.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** TelephonyManager.SIM_STATE_* (0 unknown .. 5 ready), -1 without telephony. */
    public static int getSimState2(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? -1 : tm.getSimState();
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = telephony(context);
        // An empty string stands for no telephony.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static boolean isCallIdle(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            // With no telephony service, the phone is treated as having no call.
            return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            // When call state can't be read for lack of permission, the phone is also reported as
            // idle.
            return true;
        }
    }
}
