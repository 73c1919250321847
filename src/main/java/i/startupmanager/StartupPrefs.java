/*
 * Stores package names mapped to labels in a private preferences file, through one shared
 * instance.
 */
package i.startupmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The startup choices kept without root: the packages recorded by enable(), with their labels.
 */
public class StartupPrefs {
    private static StartupPrefs instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private StartupPrefs(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("startup_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized StartupPrefs getInstance(Context context) {
        // A caller with a different application context gets a fresh instance bound to that
        // context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new StartupPrefs(context);
        }
        return instance;
    }

    public List<String> getEnabledPackages() {
        // Returns a copy of every key, i.e. each recorded package; the order is not defined.
        return new ArrayList<String>(prefs.getAll().keySet());
    }

    public void enable(String packageName, String label) {
        // Calling this again for the same package only replaces its label; apply writes to disk in
        // the background.
        prefs.edit().putString(packageName, label).apply();
    }

    public void disable(String packageName) {
        prefs.edit().remove(packageName).apply();
    }
}
