package i.toolbox.full.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The boost whitelist: apps the boost leaves running, stored as package name to label. packages
 * holds the names in memory once getInstance has loaded them; changed tells the boost list to
 * rescan.
 */
public class WhitelistManager {
    public static final List<String> packages = new ArrayList<String>();
    /** Never listed on the whitelist screen. */
    public static final List<String> EXCLUDED_PACKAGES = Arrays.asList("com.rendaro.clean.wifi");

    private static WhitelistManager instance;
    private static boolean changed;
    private final Context appContext;
    private final SharedPreferences prefs;

    private WhitelistManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("boost_whitelist", Context.MODE_PRIVATE);
        synchronized (packages) {
            packages.clear();
            packages.addAll(prefs.getAll().keySet());
        }
    }

    public static synchronized WhitelistManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new WhitelistManager(context);
        }
        return instance;
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean value) {
        changed = value;
    }

    public static void setActive(boolean value) {
        setChanged(value);
    }

    /** Returns the time the app was added, or 0 if it was on the list already. */
    public long add(String label, String packageName) {
        synchronized (packages) {
            if (packages.contains(packageName)) return 0;
            packages.add(packageName);
        }
        prefs.edit().putString(packageName, label).apply();
        changed = true;
        return System.currentTimeMillis();
    }

    public void remove(String packageName) {
        synchronized (packages) {
            packages.remove(packageName);
        }
        prefs.edit().remove(packageName).apply();
        changed = true;
    }

    public List<String> getPackageNames() {
        synchronized (packages) {
            return new ArrayList<String>(packages);
        }
    }

    public List<String> getPackages() {
        return getPackageNames();
    }
}
