/*
 * Lists running or launchable apps in a way that depends on the Android version, and returns the
 * raw platform objects in one untyped list. On 8.0 and later it filters installed apps. On 6.0 to
 * 7.x it takes one running service per package. On 5.1 it asks ProcessUtils, and earlier versions
 * use the running app processes. BoostTarget.fromInfo turns the ApplicationInfo,
 * RunningServiceInfo and RunningAppProcessInfo entries into boost targets.
 */
package app.toolbox.full.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.toolbox.full.command.ProcessUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RunningProcessLister {

    /**
     * Created on the first getInstance call. The class has no other state, so one shared instance
     * serves every caller.
     */
    private static RunningProcessLister instance = null;

    private ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static RunningProcessLister getInstance() {
        if (instance == null) {
            instance = new RunningProcessLister();
        }
        return instance;
    }

    // Keeps the first running service of each package.
    private List<ActivityManager.RunningServiceInfo> getServicesByPackage(Context context) {
        List<ActivityManager.RunningServiceInfo> resultList = new ArrayList<ActivityManager.RunningServiceInfo>();
        // Maps each package to all of its services. Only the null lookup here decides whether a
        // service is the first of its package.
        Hashtable<String, List<ActivityManager.RunningServiceInfo>> containerList = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
        String packageName;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service the system reports.
        for (ActivityManager.RunningServiceInfo process : manager.getRunningServices(Integer.MAX_VALUE)) {
            packageName = process.service.getPackageName();
            if (containerList.get(packageName) == null) {
                resultList.add(process);
                List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
                infos.add(process);
                containerList.put(packageName, infos);
            } else {
                containerList.get(packageName).add(process);
            }
        }

        return resultList;
    }


    public ArrayList<Object> getRunningApps(Context context) {
        ArrayList<Object> appList = new ArrayList<Object>();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<ApplicationInfo> resultList = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo process : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
                    // Skips this app and any package whose name contains this app's package name,
                    // such as a suffixed variant.
                    if (!process.packageName.contains(context.getPackageName())){
                        // Keeps only apps that are neither system nor updated system apps and are
                        // not in the stopped state.
                        if ((process.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
                            && (process.flags & ApplicationInfo.FLAG_STOPPED) == 0){
                            resultList.add(process);
                        }
                    }
                }
                appList.addAll(resultList);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appList.addAll(getServicesByPackage(context));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                appList.addAll(ProcessUtils.getRunningProcesses(context.getApplicationContext()));
            } else {
                appList.addAll(getActivityManager(context).getRunningAppProcesses());
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        // If a lookup throws, including OutOfMemoryError, the list comes back empty, because each
        // branch adds its entries in a single addAll.
        return appList;
    }
}
