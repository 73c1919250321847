/*
 * Reads network figures from Android system services each time a method is called.
 * ConnectivityManager answers whether and how the device is online, TelephonyManager gives the
 * mobile signal level, WifiManager describes the current Wi-Fi link, and TrafficStats counts bytes
 * since boot. A missing service or missing connection info comes back as an empty string, so
 * callers can show the result as it is. Only refreshTraffic and checkNetwork keep their results,
 * in static fields that stay as they are until those methods run again.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Network figures for the system-info screen: the active connection, the Wi-Fi link and the traffic since boot.
 */
public class NetworkUtils {
    /**
     * Bytes received since boot, as read by the last refreshTraffic call; 0 until that method
     * first runs.
     */
    public static long rxBytes;
    public static long txBytes;
    /**
     * Result of the last checkNetwork call; false before the first one.
     */
    public static boolean connected;

    public static void refreshTraffic() {
        rxBytes = TrafficStats.getTotalRxBytes();
        txBytes = TrafficStats.getTotalTxBytes();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null NetworkInfo means there is no active network, so it counts as offline instead of
        // throwing.
        connected = info != null && info.isConnected();
        return connected;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "WIFI", "MOBILE (LTE)" and the like, or "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        String sub = info.getSubtypeName();
        // A mobile link with subtype LTE gives "MOBILE (LTE)", while Wi-Fi, which has no subtype
        // name, gives just "WIFI".
        return sub == null || sub.isEmpty() ? info.getTypeName() : info.getTypeName() + " (" + sub + ")";
    }

    /** Mobile signal level 0..4, as text. */
    public static String getNetworkSignal(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength ss = tm == null ? null : tm.getSignalStrength();
        return ss == null ? "" : String.valueOf(ss.getLevel());
    }

    private static WifiInfo wifi(Context context) {
        // The service is taken from the application context, so its handle is not tied to the
        // context the caller passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getWifiSignal(Context context) {
        WifiInfo w = wifi(context);
        return w == null ? "" : w.getRssi() + " dBm";
    }

    public static String getWifiName(Context context) {
        WifiInfo w = wifi(context);
        // Android wraps a known SSID in double quotes, so "\"Home\"" becomes "Home".
        return w == null || w.getSSID() == null ? "" : w.getSSID().replace("\"", "");
    }

    public static String getWifiIp(Context context) {
        WifiInfo w = wifi(context);
        if (w == null) {
            return "";
        }
        int ip = w.getIpAddress();
        // getIpAddress packs the IPv4 address lowest byte first, so printing from bit 0 upward
        // turns 0x0100A8C0 into 192.168.0.1. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static String getWifiMac(Context context) {
        WifiInfo w = wifi(context);
        return w == null || w.getMacAddress() == null ? "" : w.getMacAddress();
    }

    public static String getWifiSpeed(Context context) {
        WifiInfo w = wifi(context);
        return w == null ? "" : w.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS;
    }
}
