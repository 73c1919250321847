/*
 * Reports device memory in bytes: available memory from ActivityManager and total memory parsed
 * from the first line of /proc/meminfo.
 */
package util.hardware;

import android.app.ActivityManager;
import android.content.Context;

import core.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {

    /**
     * Gets the amount of available memory on this device.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return Math.abs(memoryInfo.availMem);
    }

    /**
     * Parses the first line of proc/meminfo and returns it in bytes, or -1 on failure.
     */
    public static long getTotalMemory() {
        FileReader fr = null;
        BufferedReader br = null;
        long totalMemory = -1L;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            String line = br.readLine();
            // A line such as "MemTotal:  3809124 kB" loses whitespace, letters and colon to leave
            // 3809124, and times 1024 that is 3900542976 bytes.
            line = line.replaceAll("\\s+", "");
            line = line.replaceAll("[a-zA-Z]", "");
            line = line.replaceAll(":", "");
            totalMemory = Long.parseLong(line);
            totalMemory = Math.abs(totalMemory) * 1024L;
        } catch (Throwable t) {
        } finally {
            IoUtils.closeFileReader(fr);
            IoUtils.closeBufferedReader(br);
        }
        return totalMemory;
    }
}
