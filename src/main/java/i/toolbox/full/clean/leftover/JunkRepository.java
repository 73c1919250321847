/*
 * Answers leftover lookups for a package by joining the leftover database's path and package
 * tables. Relative paths from the database are turned into full storage paths under ROOT_PATH.
 * Other helpers check whether any package in a list is installed and pick a category description
 * by a clamped index. One instance holds the application context.
 */
package i.toolbox.full.clean.leftover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.storage.ScanTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the leftover database by package, and the storage-root form of its paths.
 */
public class JunkRepository {
    private static JunkRepository instance;
    private final Context context;

    private JunkRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JunkRepository getInstance(Context context) {
        // The context passed on later calls is ignored.
        if (instance == null) instance = new JunkRepository(context);
        return instance;
    }

    public static String toFullPath(String path) {
        // Prepends the primary storage root, e.g. "/tencent/MicroMsg" becomes ROOT_PATH +
        // "/tencent/MicroMsg".
        return ScanTypes.ROOT_PATH + path;
    }

    public static boolean hasInstalledPackage(Context context, List<String> packages) {
        PackageManager pm = context.getPackageManager();
        // Stops at the first package that is installed; an empty list gives false.
        for (String p : packages) {
            try {
                pm.getPackageInfo(p, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** What a leftover folder of this category may hold, for the delete confirmation. */
    public static String describe(Context context, int categoryId) {
        String[] names = context.getResources().getStringArray(R.array.leftover_categories);
        // Out-of-range ids are clamped, so -3 picks the first entry and an id past the end picks
        // the last.
        return names[Math.min(Math.max(categoryId, 0), names.length - 1)];
    }

    /** Full paths of the leftover folders the database lists for a package. */
    public ArrayList<String> getPackagePaths(String packageName) {
        ArrayList<String> list = new ArrayList<>();
        // Each call opens its own database connection, and try-with-resources closes both the
        // cursor and the connection.
        try (SQLiteDatabase db = LeftoverDbHelper.getInstance(context).getDatabase();
             Cursor c = db.rawQuery("select f._filePath from filePath f join packageName p on f._id = p._id"
                     + " where p._packageName = ?", new String[]{packageName})) {
            while (c.moveToNext()) list.add(toFullPath(c.getString(0)));
        } catch (Exception e) {
            // If an error occurs, the paths read before it are still returned, so the result may
            // be partial or empty.
            e.printStackTrace();
        }
        return list;
    }
}
