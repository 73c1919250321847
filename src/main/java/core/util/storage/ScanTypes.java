package core.util.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage roots: the primary external storage, and the removable SD card where one is mounted.
 */
public class ScanTypes {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isExternalStorageMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The primary storage path (removable false) or the removable SD card's (true; null when none). */
    public static String getStoragePath(Context context, boolean removable) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            for (StorageVolume v : sm.getStorageVolumes()) {
                File dir = v.getDirectory();
                if (v.isRemovable() == removable && dir != null
                        && Environment.MEDIA_MOUNTED.equals(v.getState())) {
                    return dir.getAbsolutePath();
                }
            }
        }
        return removable ? null : ROOT_PATH;
    }

    /** Every mounted storage root that exists. */
    public static String[] getRoots() {
        List<String> roots = new ArrayList<>();
        roots.add(ROOT_PATH);
        String sd = System.getenv("SECONDARY_STORAGE");
        if (sd != null) {
            for (String p : sd.split(":")) {
                if (new File(p).isDirectory() && !roots.contains(p)) {
                    roots.add(p);
                }
            }
        }
        return roots.toArray(new String[0]);
    }
}
