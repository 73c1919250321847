/*
 * Turns package install and uninstall broadcasts into callbacks on a static list of
 * PackageListener objects. onReceive strips the package name from the intent data and skips events
 * flagged as part of an app replacement. It then sends adds and removes to the matching notify
 * method. Removals also bump the CleanCooldown counter after the listeners have run. Listeners
 * stay registered across receiver instances until removeListener is called.
 */
package app.toolbox.full.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import core.util.LogUtils;

import app.toolbox.full.clean.CleanCooldown;

import java.util.ArrayList;
import java.util.List;

public class PackageEventReceiver extends BroadcastReceiver {

    public static final String TAG = PackageEventReceiver.class.getSimpleName();

    public interface PackageListener{
        void onPackageAdded(String packageName);
        void onPackageRemoved(String packageName);
    }

    /**
     * Static, so registrations outlive each receiver instance; entries are called in registration
     * order, and a listener added twice is called twice.
     */
    private static List<PackageListener> listeners = new ArrayList<>();

    public static void addListener(PackageListener listener){
        listeners.add(listener);
    }

    private void notifyPackageAdded(Context context, String packageName){
        for (int i = 0; i < listeners.size(); i++) {
            PackageListener packageListener = listeners.get(i);
            packageListener.onPackageAdded(packageName);
        }
    }
    private void notifyPackageRemoved(Context context, String packageName){
        for (int i = 0; i < listeners.size(); i++) {
            PackageListener packageListener = listeners.get(i);
            packageListener.onPackageRemoved(packageName);
        }

        // Runs once per removal broadcast, after the listeners, however many listeners exist.
        CleanCooldown.getInstance(context).incrementCount();
    }

    public static void removeListener(PackageListener listener){
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i(TAG, "DB3::onReceive ");
            // A data string such as "package:com.example.app" becomes "com.example.app"; a missing
            // data URI throws here and is logged by the catch below.
            String pkgName = intent.getDataString().replace("package:", "");
            String action = intent.getAction();

            // EXTRA_REPLACING is set on the remove and add broadcasts sent during an app update,
            // so an upgrade is not reported as an uninstall plus an install.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if(replacing){
                //ignore this event which will be delivered if app is update
                if(Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                }
            }else {

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    notifyPackageAdded(context, pkgName);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    notifyPackageRemoved(context, pkgName);
                } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                }
            }
        }catch (Exception e){
            LogUtils.logError(TAG, e);
        }
    }
}
