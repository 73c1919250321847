/*
 * Wraps one app's boot receiver for the startup list, loading its display label and holding the
 * enabled flag that the scanner's comparators sort on. When AdSwitch.isEnabled holds, the flag is
 * recomputed from the component's enabled setting.
 */
package i.startupmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import core.util.AdSwitch;

class AppItem {
  protected ApplicationInfo applicationInfo;
  protected boolean enabled;
  int componentState;
  String label;

  public AppItem(ApplicationInfo appInfo, boolean enabled, String classname, Context context) {
    this.applicationInfo = appInfo;
    String sourcepackname = "package://" + appInfo.packageName;
    this.enabled = enabled;
    this.label = this.applicationInfo.loadLabel(context.getPackageManager()).toString();
    if (this.label == null) {
      this.label = "Unkown";
    }
    // Only on this path is componentState read; otherwise it keeps 0
    // (COMPONENT_ENABLED_STATE_DEFAULT) and the passed-in flag stands.
    if (AdSwitch.isEnabled(context)) {
      ComponentName info = new ComponentName(this.applicationInfo.packageName, classname);
      this.componentState = context.getPackageManager().getComponentEnabledSetting(info);

      if  (this.componentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || this.componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
        this.enabled = true;
      } else {
        this.enabled = false;
      }
    }
  }
}
