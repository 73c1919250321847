/*
 * Represents one app process chosen for boosting: its package, pid, display label and memory size,
 * plus a selected flag that starts true. fromInfo turns the different objects RunningProcessLister
 * returns into targets. The constructor resolves the label and reads the size once, so size does
 * not change afterwards.
 */
package app.toolbox.full.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import core.util.PackageUtils;

import i.toolbox.full.MemoryUtil;
import app.toolbox.full.command.AndroidAppProcess;

public class BoostTarget {

    public boolean selected = true;

    public Context context;

    public String packageName;

    public int pid;

    public String label;

    public long size;

    public String uri;

    public BoostTarget(Context context, int pid, String packageName) {
        super();
        this.context = context;
        this.pid = pid;
        this.packageName = packageName;
        this.uri = "package://" + packageName;

        ApplicationInfo info = PackageUtils.getApplicationInfo(getContext(), packageName);
        this.label = PackageUtils.getAppLabel(getContext(), info);

        // Falls back to the package name when PackageUtils yields an empty or null label.
        if (TextUtils.isEmpty(this.label)) {
            this.label = packageName;
        }
        // Reads the PSS of pid through MemoryUtil once, at construction.
        loadSize();
    }

    public static BoostTarget fromInfo(Context context, Object processInfo) {
        BoostTarget target;
        if (processInfo instanceof ActivityManager.RunningAppProcessInfo) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) processInfo;
            // Uses only the first package in the process's pkgList.
            target = new BoostTarget(context, info.pid, info.pkgList[0]);
        } else if (processInfo instanceof AndroidAppProcess) {
            AndroidAppProcess info = (AndroidAppProcess) processInfo;
            target = new BoostTarget(context, info.pid, info.getPackageName());
        } else if (processInfo instanceof ActivityManager.RunningServiceInfo) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) processInfo;
            target = new BoostTarget(context, info.pid, info.service
                    .getPackageName());
        } else if (processInfo instanceof ApplicationInfo) {
            ApplicationInfo info = (ApplicationInfo) processInfo;
            // Installed-app entries carry no process, so pid is 0 and the size is read for pid 0.
            target = new BoostTarget(context, 0, info.packageName);
        } else {
            // Any other type, including null, throws IllegalArgumentException.
            throw new IllegalArgumentException(
                    "Argument object is neither "
                            + ActivityManager.RunningAppProcessInfo.class.getSimpleName() + " or "
                            + AndroidAppProcess.class.getSimpleName());
        }
        return target;
    }

    private void loadSize() {
        size = MemoryUtil.getProcessPss(getContext(), pid);
    }

    public String getLabel() {
        return label;
    }

    private Context getContext() {
        return context;
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    /**
     * Flips selected, which the constructor sets to true.
     */
    public void toggleSelected() {
        setSelected(!this.selected);
    }
}
