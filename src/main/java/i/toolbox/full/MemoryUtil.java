/*
 * Static helpers that return memory sizes in bytes: available memory and a process's PSS come from
 * ActivityManager, and total memory is parsed from /proc/meminfo, falling back to
 * ActivityManager.MemoryInfo.totalMem.
 */
package i.toolbox.full;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import core.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    /** 获取系统可用内存。 */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Math.abs(mi.availMem);
    }

    public static long getProcessPss(Context context, int pid) {
        long val = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int[] pids = new int[] {pid};
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
            Debug.MemoryInfo processMemoryInfo = memoryInfo[0];
            // getTotalPss is in kB; multiplying by 1024L gives bytes in long arithmetic, so 2048
            // kB becomes 2,097,152; any failure returns 0.
            val = processMemoryInfo.getTotalPss() * 1024L;
        } catch (Throwable t) {
        }
        return val;
    }

    // Reads the first line of meminfo (total memory in kB); returns -1 on failure.
    public static long getTotalMemoryFromProc() {
        long totalRam = -1;
        FileReader fr = null;
        BufferedReader bufferedReader = null;
        try {
            fr = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fr);
            String line = bufferedReader.readLine();
            // Removing whitespace, letters and colons leaves the digits: a line such as "MemTotal:
            // 3882456 kB" becomes 3882456, and times 1024 that is 3,975,634,944 bytes; a line with
            // no digits makes parseLong throw, leaving -1.
            line = line.replaceAll("\\s+", "");
            line = line.replaceAll("[a-zA-Z]", "");
            line = line.replaceAll(":", "");
            totalRam = Long.parseLong(line);
            totalRam = Math.abs(totalRam);
            totalRam = totalRam * 1024;
        } catch (Throwable t) {
        } finally {
            // Both readers are closed in finally, whether parsing succeeded or not.
            IoUtils.closeReader(fr);
            IoUtils.closeQuietly(bufferedReader);
        }
        return totalRam;
    }

    public static long getTotalMemory(Context context) {
        long totalMemory = getTotalMemoryFromProc();
        // Zero and the -1 failure value both trigger the ActivityManager fallback.
        if (totalMemory <= 0) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            totalMemory = Math.abs(mi.totalMem);
        }
        return totalMemory;
    }
}
