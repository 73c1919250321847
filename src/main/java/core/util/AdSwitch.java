/*
 * Reads and writes a private SharedPreferences file: flags for root install and root mode, a
 * temperature unit, list, home and sort modes, per-group selection ratios and running totals of
 * freed bytes. Several getters only forward to another getter, so callers using either name see
 * the same stored value.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Local switches and user settings kept in SharedPreferences: root/silent-install mode, temperature unit,
 * list modes, clean-group selection, and the totals of freed bytes. No ads are shown, so ad slots stay hidden.
 */
public class AdSwitch {
    /**
     * Name of the private preferences file; every accessor goes through prefs(), so all keys below
     * live in this one file.
     */
    private static final String PREFS = "ad_switch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Silent (root) install of APKs instead of the system installer. */
    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("root_install", false);
    }

    public static boolean isRootMode(Context context) {
        return prefs(context).getBoolean("root_mode", false);
    }

    public static boolean isRootEnabled(Context context) {
        return isRootMode(context);
    }

    /** 0 = Celsius, 1 = Fahrenheit. */
    public static int getTempUnit(Context context) {
        return prefs(context).getInt("temp_unit", 0);
    }

    public static int getTemperatureUnit(Context context) {
        return getTempUnit(context);
    }

    public static void setTempUnit(Context context, int unit) {
        prefs(context).edit().putInt("temp_unit", unit).apply();
    }

    public static String getStoragePath(Context context) {
        // Ignores context and returns the primary shared storage root from Environment, not a
        // removable card.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getScanRoot(Context context) {
        return getStoragePath(context);
    }

    public static int getMode(Context context) {
        return prefs(context).getInt("list_mode", 0);
    }

    public static int getScreenMode(Context context) {
        return getMode(context);
    }

    public static int getHomeStyle(Context context) {
        return prefs(context).getInt("home_style", 0);
    }

    /** 0 = by size. */
    public static int getSortMode(Context context) {
        return prefs(context).getInt("sort_mode", 0);
    }

    /**
     * The caller picks key, so selection ratios share the file with the fixed keys here; def comes
     * back when nothing was saved under key.
     */
    public static float getSelectionRatio(Context context, String key, float def) {
        return prefs(context).getFloat(key, def);
    }

    public static void saveGroupSelection(Context context, String key, float ratio) {
        prefs(context).edit().putFloat(key, ratio).apply();
    }

    public static void recordRecycled(Context context, long bytes) {
        SharedPreferences p = prefs(context);
        // Read, add, write: a missing total counts as 0, so a first call with 500 stores 500 and a
        // second call with 300 stores 800.
        p.edit().putLong("total_recycled", p.getLong("total_recycled", 0) + bytes).apply();
    }

    public static void recordBoost(Context context, long bytes) {
        SharedPreferences p = prefs(context);
        p.edit().putLong("total_boosted", p.getLong("total_boosted", 0) + bytes).apply();
    }

    public static void onUserAction(Context context) {
        // Stores the wall-clock time in ms of the latest call; nothing in this class reads it
        // back.
        prefs(context).edit().putLong("last_action", System.currentTimeMillis()).apply();
    }

    public static boolean shouldHideAd(Context context) {
        // Returns true for any context, so callers always keep ad slots hidden.
        return true;
    }
}
