package app.toolbox.full.command;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import core.util.LogUtils;
import common.util.system.app.ActivityManagerHelper;
import app.toolbox.full.boost.BoostTarget;
import app.toolbox.full.clean.ProcessCoolingDao;
import i.toolbox.full.whitelist.WhitelistManager;

import util.DeviceInfo;
import util.hardware.MemoryUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * execute collects background packages into pendingPackages; deleteItems then kills them. The
 * pending list is what links the two steps.
 */
public class ProcessKillCommand extends BaseCommand {
    public final static String TAG = "h";

    private List<String> pendingPackages = new ArrayList<>();

    private int killedCount;
    private long freedBytes;
    private boolean done = false;
    /**
     * Mode 1 also records each killed package in ProcessCoolingDao; other values skip that. Change
     * it with setMode.
     */
    private int mode = 1;

    public ProcessKillCommand(Context context) {
        super(context);
    }

    private void loadProcesses() {
        LogUtils.info(TAG, "PROC:load SDK_INT " + Build.VERSION.SDK_INT);
        freedBytes = 0L;
        pendingPackages.clear();
        List<String> allowedPackages = WhitelistManager.getInstance(getContext()).getPackages();
        List list = null;
        // API 26 and up lists installed apps instead of running processes. It drops our own
        // package and any name containing it. It also drops system, updated-system and stopped
        // apps.
        if (Build.VERSION.SDK_INT >= 26) {
            list = new ArrayList<>();
            PackageManager pm = getContext().getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo info : packages) {
                if (info.packageName.contains(getContext().getPackageName())) continue;
                if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
                        || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0)
                    continue;
                list.add(info);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            list = loadRunningServices();
        } else if (Build.VERSION.SDK_INT >= 22) {
            list = ProcessUtils.listAndroidAppProcesses();
            if (!hasEnoughItems(list)) list = loadRunningServices();
        } else {
            list = loadRunningAppProcesses();
            if (!hasEnoughItems(list)) list = ProcessUtils.listAndroidAppProcesses();
            if (!hasEnoughItems(list)) list = loadRunningServices();
        }

        int n = list.size();
        for (int i = 0; i < n && !isCancelled(); i++) {
            // The list is raw: BoostTarget.fromInfo gets whichever element type the chosen branch
            // produced.
            BoostTarget item = BoostTarget.fromInfo(this.getContext(), list.get(i));
            // Skips empty names, whitelisted packages and repeats, so each package's size is
            // summed once.
            if (!TextUtils.isEmpty(item.packageName)
                    && !allowedPackages.contains(item.packageName)
                    && !pendingPackages.contains(item.packageName)) {
                pendingPackages.add(item.packageName);
                freedBytes += item.size;
                if(getListener() != null) {
                    CommandProgress cp = new CommandProgress(this);
                    // The index is the position in the raw list, so filtered entries leave gaps.
                    cp.setIndex(i);
                    cp.setTotal(n);
                    cp.setPath(item.label);
                    cp.setData(item);
                    getListener().onItemFound(cp);
                }
            }
            // done is set only when the loop reaches the last entry. An empty list or a cancel
            // leaves it false.
            if (i == n - 1) {
                done = true;
            }
        }
        // Sent even after a cancel, with the counts gathered so far.
        notifyComplete(getContext(), pendingPackages.size(), freedBytes);
    }

    private List<ActivityManager.RunningAppProcessInfo> loadRunningAppProcesses() {
        LogUtils.info(TAG, "PROC:loadRunningAppProcesses");
        ActivityManager am = getActivityManager();
        return am.getRunningAppProcesses();
    }

    private List<ActivityManager.RunningServiceInfo> loadRunningServices() {
        LogUtils.info(TAG, "PROC:loadServices");
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        Hashtable<String, List<ActivityManager.RunningServiceInfo>> table = new Hashtable<>();
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Only the first service per package
        // goes into the returned list.
        List<ActivityManager.RunningServiceInfo> source = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : source) {
            if (isCancelled()) {
                return list;
            }
            String pkg = info.service.getPackageName();
            if (table.get(pkg) == null) {
                list.add(info);
                List<ActivityManager.RunningServiceInfo> ps = new ArrayList<>();
                ps.add(info);
                table.put(pkg, ps);
            } else {
                table.get(pkg).add(info);
            }
        }
        return list;
    }

    private ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Failures are swallowed, so the caller can't tell whether the kill worked.
     */
    public static void killProcess(Context context, String packageName) {
        try {
            ActivityManager activityManager = ActivityManagerHelper.get(context);
            activityManager.restartPackage(packageName);
            activityManager.killBackgroundProcesses(packageName);
        } catch (Exception e) {

        }
    }

    public static boolean hasEnoughItems(List<?> list) {
        if (list == null) return false;
        // More than 3 entries counts as enough: size 3 gives false, 4 gives true.
        return !(list.size() <= 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute() {
        try {
            loadProcesses();
        } catch (Throwable e) {

        }
    }

    @Override
    public void deleteItems(List... packages) {
        LogUtils.debug("ProcessCoolingDbDao", "execute");
        try {
            // A list passed in replaces the loaded one and must hold Strings. Without one, this
            // kills whatever the last execute collected.
            if (packages.length > 0) pendingPackages = packages[0];

            // Nothing is killed unless the phone is idle in calls; progress (0, 0) tells the
            // listener so.
            if (!DeviceInfo.isCallIdle(getContext())) {
                notifyProgress(getContext(), 0, 0);
                return;
            }

            long oldAvailable = MemoryUtil.getAvailableMemory(getContext());
            long startTotal = MemoryUtil.getAvailableMemory(getContext());

            killedCount = 0;
            for (int i = 0, n = pendingPackages.size(); i < n; i++) {
                killPackage(pendingPackages.get(i));
                // Counts attempts, since killProcess swallows errors.
                killedCount++;
                if(getListener() != null) {
                    CommandProgress cp = new CommandProgress(this);
                    // The index carries the change in available memory since the previous step,
                    // cast to int, so it can be negative.
                    cp.setIndex((int) (MemoryUtil.getAvailableMemory(getContext()) - oldAvailable));
                    cp.setData(pendingPackages.get(i));
                    getListener().onItemDone(cp);
                    // The baseline moves only when a listener exists.
                    oldAvailable = MemoryUtil.getAvailableMemory(getContext());
                }
                if (mode == 1) {
                    ProcessCoolingDao.getInstance().addProcess(pendingPackages.get(i));
                }
            }
            // When a list was passed in, this also empties the caller's list. A later call without
            // a list kills nothing.
            pendingPackages.clear();
            long curTotal = MemoryUtil.getAvailableMemory(getContext());
            long isDiffVar = Math.abs(curTotal - startTotal);
            int n1 = new Random().nextInt(100);
            isDiffVar += n1;
            // 参数1，最终的清理的个数
            notifyProgress(getContext(), killedCount,isDiffVar);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public boolean isDone() {
        return done;
    }

    public void killPackage(String packageName) {
        killProcess(getContext(), packageName);
    }
}
