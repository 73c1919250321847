/*
 * Reads CPU figures directly from Linux procfs and sysfs: process and system CPU time in clock
 * ticks, a two-sample usage ratio, the cpu0 frequency, the core count and the key-value pairs of
 * /proc/cpuinfo. Every method is static and opens, reads and closes its own file, so calls share
 * no state and need no order. Most failures are caught and turned into sentinel results such as
 * -1, 0 or 1.
 */
package util.hardware;

import android.content.Context;
import android.util.Log;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.IoUtils;
import core.util.LogUtils;
import common.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class CpuInfo {
    public static final String TAG = "b";
    private static final HashMap<String, String> map = new HashMap<String, String>();
    private static final HashMap<String, String[]> brandModels = new HashMap<String, String[]>();

    /**
     * Returns the process's utime, stime, cutime and cstime summed in clock ticks; 0 when n is not
     * positive or the line cannot be parsed.
     */
    public static long getProcessCpuTime(int n) {
        long cpuTime = 0;
        if (n > 0) {
            BufferedReader br = null;
            try {
                // Only the first line is needed, so the reader is closed right after reading it;
                // closing again in finally does no harm.
                br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + n + "/stat")), 1024);

                String line = br.readLine();
                br.close();
                // Fields after the name in parentheses, which may hold spaces: field 13 is split[11].
                String[] split = line.substring(line.lastIndexOf(')') + 2).split(" ");
                if (split.length > 14) {
                    cpuTime = Long.parseLong(split[11]) + Long.parseLong(split[12]) + Long.parseLong(split[13]) + Long.parseLong(split[14]);
                }
            } catch (FileNotFoundException e) {
                // A missing stat file means no process with that id exists; -1 separates this case
                // from a parse failure, which leaves 0.
                cpuTime = -1;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cpuTime;
    }

    /**
     * Reads the current frequency of cpu0, divided by 1000.
     *
     * @return the frequency, or -1 if it could not be read.
     */
    public static float getCpuFrequency() {
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            // A null line makes trim throw, which falls through to the -1 return.
            String s = br.readLine();
            s = s.trim();
            float ret = NumberUtils.toFloat(s);
            // scaling_cur_freq is in kHz, so this gives MHz.
            return ret / 1000;
        } catch (Exception e) {
            Log.d(TAG, "getCpuFreq(): " + e);
        } finally {
            IoUtils.closeFileReader(fr);
            IoUtils.closeBufferedReader(br);
        }

        return -1;
    }

    /**
     * Samples /proc/stat twice and returns the busy share of the jiffies that passed in between.
     * Returns -1 on an I/O error.
     */
    public static float getCpuUsage() {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            // The aggregate line starts with "cpu" and two spaces, so splitting on one space
            // leaves an empty token at index 1 and puts user, nice, system, idle, iowait, irq and
            // softirq at indices 2 to 8.
            String[] info = reader.readLine().split(" ");
            // Idle is kept apart as sleeping time, while iowait counts toward busy time.
            long sleeping_times = NumberUtils.toLong(info[5]);
            long user_times = Long.parseLong(info[2]);
            long nice_times = Long.parseLong(info[3]);
            long system_times = Long.parseLong(info[4]);
            long iowait_times = Long.parseLong(info[6]);
            long irq_times = Long.parseLong(info[7]);
            long softirq_times = Long.parseLong(info[8]);
            long total_times = user_times + system_times + nice_times + iowait_times + irq_times + softirq_times;

            try {
                // The pause lets the counters advance between the two samples.
                Thread.sleep(360);
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
            // Rewinding rereads the file, which procfs regenerates with current counters.
            reader.seek(0);

            info = reader.readLine().split(" ");
            long sleeping_times2 = Long.parseLong(info[5]);
            long total_times2 = Long.parseLong(info[2]) + Long.parseLong(info[3]) + Long.parseLong(info[4])
                    + Long.parseLong(info[6]) + Long.parseLong(info[7]) + Long.parseLong(info[8]);
            // Busy delta over busy plus idle delta: busy 1000 to 1090 and idle 4000 to 4270 give
            // 90 / (5360 - 5000) = 0.25.
            float ratio = (float) (total_times2 - total_times)
                    / (total_times2 + sleeping_times2 - (total_times + sleeping_times));
            return ratio;
        } catch (IOException e) {
            Log.d(TAG, "retrieveCpu(): " + e);
        } finally {
            IoUtils.closeRandomAccessFile(reader);
        }
        return -1;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCoreCount() {
        try {
            class CpuCoreFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // The whole name must match and only one digit is allowed, so cpufreq and
                    // cpuidle are skipped and cpu10 and above are not counted.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuCoreFilter());

            // listFiles returns null if the directory cannot be read; the resulting exception
            // yields 1.
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Counts 1, 2, 4 and 8 map to localized labels; any other count, such as 6, is returned as its
     * digits.
     */
    public static String getCoreDescription(Context context) {
        int count = getCoreCount();
        String result;
        switch (count) {
            case 1:
                result = context.getString(R.string.system_cores_single);
                break;
            case 2:
                result = context.getString(R.string.system_cores_dual);
                break;
            case 4:
                result = context.getString(R.string.system_cores_quad);
                break;
            case 8:
                result = context.getString(R.string.octa_cores);
                break;
            default:
                result = String.valueOf(count);
                break;
        }
        return result;
    }

    /**
     * Sums user through softirq of the aggregate line, idle and iowait included, in the same tick
     * units as getProcessCpuTime; 0 on failure or a short line.
     */
    public static long getTotalCpuTime() {
        long cpuTime = 0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 2048);

            String line = br.readLine();
            br.close();
            // Same leading empty token as in getCpuUsage, so fields start at index 2.
            String[] split = line.split(" ");
            if (split.length > 8) {
                cpuTime = Long.parseLong(split[2]) + Long.parseLong(split[3])
                        + Long.parseLong(split[4]) + Long.parseLong(split[5])
                        + Long.parseLong(split[6]) + Long.parseLong(split[7])
                        + Long.parseLong(split[8]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuTime;
    }

    /**
     * Keys repeated per processor keep the value from the last block read; on a read error the
     * entries gathered so far are returned.
     */
    public static Hashtable<String, String> getCpuInfo() {
        Hashtable<String, String> ht = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            ht = new Hashtable<String, String>();
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String strcpu;
            while ((strcpu = br.readLine()) != null) {
                if (strcpu.contains(":")) {
                    // Only split[1] is stored, so a value containing another colon is cut at it.
                    String[] split = strcpu.split(":", -1);
                    // A key with nothing after the colon yields an empty value.
                    ht.put(split[0].trim(), split[1].trim());
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        } finally {
            IoUtils.closeFileReader(fr);
            IoUtils.closeBufferedReader(br);
        }
        return ht;
    }
}
