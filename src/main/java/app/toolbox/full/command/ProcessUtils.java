/*
 * Lists running app processes. From API 22 it reads /proc directly and turns each
 * AndroidAppProcess into a RunningAppProcessInfo; on older levels it asks ActivityManager instead.
 */
package app.toolbox.full.command;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jaldatra.base.AppConfig;

import core.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtils {
    private final static String TAG = "i";

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        // Entries built from /proc carry only name, pid and uid, with a null package list.
        if (Build.VERSION.SDK_INT >= 22) {
            List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
            List<AndroidAppProcess> processes = listAndroidAppProcesses();
            for (AndroidAppProcess p : processes) {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(p.name, p.pid, null);
                info.uid = p.uid;
                list.add(info);
            }
            return list;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            return list;
        }
    }

    public static List<AndroidAppProcess> listAndroidAppProcesses() {
        Log.i(TAG, "PROC:loadAndroidAppProcesses");
        List<AndroidAppProcess> list = new ArrayList<>();
        // Entries are walked from last to first. Names that are not numbers fail parseInt and are
        // skipped by the catch, as is any other error while building a process; a process is kept
        // only when its package is installed.
        File[] processes = new File("/proc").listFiles();
        for (int i = processes.length - 1; i >= 0; i--) {
            File processDir = processes[i];
            if (processDir.isDirectory()) {
                try {
                    int pid = Integer.parseInt(processDir.getName());
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    if(PackageUtils.isInstalled(AppConfig.getAppContext(), process.getPackageName())) {
                        list.add(process);
                    }
                } catch (Throwable e) {
                }
            }
        }
        return list;
    }
}
