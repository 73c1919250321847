package i.startupmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;

import app.startupmanager.StartupActions;

import java.util.List;

/**
 * Finds the broadcast receivers that listen for the startup actions, in every app or in one.
 */
public class PackageScanner {
    public interface ScanCallback {
        void onItemFound(IntentFilterInfo filterInfo);

        /** arg1 is the index of the action just scanned, arg2 the number of actions, obj the action. */
        void onScanMessage(Message msg);
    }

    private final Context context;
    private final ScanCallback callback;

    public PackageScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void scan() {
        scan(null);
    }

    /** Reports a receiver once for each startup action it listens for; null scans every app. */
    public void scan(String packageName) {
        PackageManager pm = context.getPackageManager();
        String[] actions = StartupActions.ACTIONS;
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(actions[i]);
            if (packageName != null) intent.setPackage(packageName);
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DISABLED_COMPONENTS);
            for (ResolveInfo ri : receivers) {
                ActivityInfo ai = ri.activityInfo;
                ComponentInfo component = new ComponentInfo();
                component.owner.packageName = ai.packageName;
                component.owner.hidden = (ai.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                component.className = ai.name;
                component.defaultEnabled = ai.enabled;
                component.enabledSetting = pm.getComponentEnabledSetting(new ComponentName(ai.packageName, ai.name));
                callback.onItemFound(new IntentFilterInfo(component, actions[i], ri.priority));
            }
            Message msg = Message.obtain();
            msg.arg1 = i;
            msg.arg2 = actions.length;
            msg.obj = actions[i];
            callback.onScanMessage(msg);
        }
    }
}
