package i.startupmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One app in the startup list, with the startup receivers it registers.
 */
public class StartupItem {
    public ComponentInfo component;
    public String packageName;
    public String label;
    /** Icon address for the image loader. */
    public String icon;
    public boolean enabled;
    /** True while a toggle of this app is still running. */
    public boolean autoStart;
    public List<IntentFilterInfo> filters = new ArrayList<IntentFilterInfo>();

    public StartupItem(Context context, ComponentInfo component) {
        this.component = component;
        packageName = component.owner.packageName;
        icon = "package://" + packageName;
        label = packageName;
        try {
            PackageManager pm = context.getPackageManager();
            label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
