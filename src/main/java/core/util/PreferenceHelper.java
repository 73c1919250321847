package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

/**
 * Default SharedPreferences: plain values, task timestamps, and the granted SAF tree URI of the SD card.
 */
public class PreferenceHelper {
    private static final String KEY_TREE_URI = "sd_tree_uri";

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getPreferences(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /** Stores a task time (System.currentTimeMillis(), or 0/-1 to mark it as long past). */
    public static void setTime(Context context, String key, long time) {
        putLong(context, key, time);
    }

    public static void markNow(Context context, String key) {
        setTime(context, key, System.currentTimeMillis());
    }

    /** True while less than window ms have passed since the time stored under key. */
    public static boolean isWithin(Context context, String key, long window) {
        long elapsed = System.currentTimeMillis() - getPreferences(context).getLong(key, 0);
        return elapsed >= 0 && elapsed < window;
    }

    /** True once window ms or more have passed since the time stored under key (or none is stored). */
    public static boolean isTimeUp(Context context, String key, long window) {
        return !isWithin(context, key, window);
    }

    public static File[] getStorageDirs(Context context) {
        return context.getExternalFilesDirs(null);
    }

    /** The granted SAF tree URIs (none, or the one saved). */
    public static String[] getTreeUris(Context context) {
        String uri = getString(context, KEY_TREE_URI, "");
        return TextUtils.isEmpty(uri) ? new String[0] : new String[]{uri};
    }

    public static String[] getSavedPaths(Context context) {
        return getTreeUris(context);
    }

    public static void saveTreeUri(Context context, String uri) {
        putString(context, KEY_TREE_URI, uri);
    }

    public static void saveGrantedUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void saveSdCardUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void setPath(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void setSavedPath(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void setOldPathUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }
}
