package device.storage.info;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of storage volumes in bytes, read with StatFs. Without a path they describe internal
 * storage (the data partition). Any failed read gives 0.
 */
public class StorageStats {
    /** External storage state and sizes, refreshed by updateStorageState / updateStorageInfo. */
    public static String externalState = Environment.MEDIA_UNKNOWN;
    public static long externalTotal;
    public static long externalAvailable;

    /** {total, available, used} of the volume holding path. */
    public static long[] getStats(String path) {
        try {
            StatFs fs = new StatFs(path);
            long total = fs.getTotalBytes();
            long available = fs.getAvailableBytes();
            return new long[]{total, available, total - available};
        } catch (Exception e) {
            return new long[]{0, 0, 0};
        }
    }

    public static long getTotalSize() {
        return getStats(Environment.getDataDirectory().getPath())[0];
    }

    public static long getAvailableSize() {
        return getStats(Environment.getDataDirectory().getPath())[1];
    }

    public static long getTotalSize(Context context, String path) {
        return getStats(path)[0];
    }

    public static long getAvailableSize(Context context, String path) {
        return getStats(path)[1];
    }

    public static long getInternalTotalSize() {
        return getTotalSize();
    }

    public static long getInternalAvailableSize() {
        return getAvailableSize();
    }

    public static long getAvailableBytes() {
        return getAvailableSize();
    }

    /** Size of the volume mounted at path. */
    public static long getPathSize(String path) {
        return getStats(path)[0];
    }

    public static void updateStorageState(Context context) {
        externalState = Environment.getExternalStorageState();
    }

    public static void updateStorageInfo(Context context) {
        long[] s = getStats(Environment.getExternalStorageDirectory().getPath());
        externalTotal = s[0];
        externalAvailable = s[1];
    }
}
