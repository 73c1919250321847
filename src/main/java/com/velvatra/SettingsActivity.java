/*
 * Preference screen that also offers static readers of the app's default shared preferences, each
 * with a fallback when the key is absent.
 */
package com.velvatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static boolean isAscending(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ascending", true);
    }

    public static boolean isShowHiddenFiles(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("displayhiddenfiles", true);
    }

    /**
     * The sort choice is stored as a string: the default "1" parses to 1, and a non-numeric stored
     * value makes parseInt throw NumberFormatException.
     */
    public static int getSortBy(Context context) {
        return Integer.parseInt(
            PreferenceManager.getDefaultSharedPreferences(context).
                getString("sortby", "1"));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
