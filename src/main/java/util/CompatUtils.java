package util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

/**
 * Platform-version helpers.
 */
public class CompatUtils {
    /**
     * Lets file:// URIs go out in intents (install, open, share of files), which the VM policy of Android 7+
     * would otherwise stop; safe to call more than once.
     */
    public static void enableStrictMode() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /** Closes the notification shade and other system dialogs in front of the screen. */
    public static void closeSystemDialogs(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Whether a screen must rescan on every resume; the lists keep their own cool-down, so no. */
    public static boolean needsRefresh() {
        return false;
    }
}
