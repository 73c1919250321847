/*
 * Returns the system ActivityManager for the given context by casting its ACTIVITY_SERVICE.
 */
package common.util.system.app;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Gets the system ActivityManager.
 */
public class ActivityManagerHelper {
    public static ActivityManager get(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
