/*
 * Holds a fixed list of Android broadcast action strings in one public static array for other code
 * to read; the class has no methods and no other state.
 */
package app.startupmanager;

/**
 * Broadcast actions that start an app in the background (autostart triggers).
 */
public class StartupActions {
    /**
     * Fifteen entries in a fixed order: boot, unlock, network, power, package, time, media, then
     * call and phone-state actions; the trailing comma adds no element.
     */
    public static final String[] ACTIONS = {
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.QUICKBOOT_POWERON",
            "android.intent.action.USER_PRESENT",
            "android.net.conn.CONNECTIVITY_CHANGE",
            "android.net.wifi.STATE_CHANGE",
            "android.intent.action.ACTION_POWER_CONNECTED",
            "android.intent.action.ACTION_POWER_DISCONNECTED",
            "android.intent.action.PACKAGE_ADDED",
            "android.intent.action.PACKAGE_REMOVED",
            "android.intent.action.PACKAGE_REPLACED",
            "android.intent.action.TIME_SET",
            "android.intent.action.TIMEZONE_CHANGED",
            "android.intent.action.MEDIA_MOUNTED",
            "android.intent.action.NEW_OUTGOING_CALL",
            "android.intent.action.PHONE_STATE",
    };
}
