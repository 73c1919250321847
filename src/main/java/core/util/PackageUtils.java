/*
 * Wraps PackageManager look-ups for installed apps and APK files, and starts the system screens
 * that launch, show, uninstall, install or move an app. Look-ups turn a missing package into null,
 * false or 0 instead of an exception. The activity starters swallow ActivityNotFoundException, so
 * a missing handler does nothing. Install and move use startActivityForResult on an Activity or
 * Fragment, so the caller's onActivityResult receives requestCode.
 */
package core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.velvatra.FileManagerProvider;

import java.io.File;

/**
 * Package manager look-ups and the system screens for an app: launch, details, uninstall, install, move.
 */
public class PackageUtils {

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package; every
            // exception maps to null, which isInstalled and the other look-ups treat as absent.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getApplicationInfo(context, packageName) != null;
    }

    /** Installed with at least this version code. */
    public static boolean isInstalled(Context context, String packageName, int versionCode) {
        try {
            // Installed 42 against a requested 40 gives true, 42 against 43 gives false, and a
            // missing package gives false.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** Packages the tools never list: this app itself. */
    public static boolean isExcluded(Context context, String packageName) {
        // Compares with this app's own package name, so only this app is excluded.
        return context.getPackageName().equals(packageName);
    }

    public static String getAppLabel(Context context, ApplicationInfo info) {
        return info == null ? null : String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static String getAppLabel(Context context, String packageName) {
        return getAppLabel(context, getApplicationInfo(context, packageName));
    }

    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /** The ApplicationInfo of an APK file, with its paths set so label and icon load from the file. */
    public static ApplicationInfo getArchiveAppInfo(Context context, String apkPath) {
        PackageInfo info = getArchiveInfo(context, apkPath);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // getPackageArchiveInfo leaves these paths unset for a file that is not installed;
        // loadLabel needs them to read resources from the APK.
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo;
    }

    public static String getApkLabel(Context context, String apkPath) {
        return getAppLabel(context, getArchiveAppInfo(context, apkPath));
    }

    public static boolean isOnExternalStorage(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    /** A user app whose manifest does not pin it to internal storage. */
    public static boolean canMoveToExternal(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Both must hold: the app is not a system app and its installLocation is not
            // internalOnly; auto or unspecified counts as movable.
            return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && info.installLocation != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getPackageSize(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        // Counts only the length of the base APK file, not data or other files.
        return info == null || info.sourceDir == null ? 0 : new File(info.sourceDir).length();
    }

    /** Size of the app's cache folder on shared storage. */
    public static long getCacheSize(Context context, String packageName) {
        // Climbs two levels from this app's external cache dir (…/Android/data/<own
        // package>/cache) to …/Android/data, then measures <packageName>/cache there.
        return dirSize(new File(context.getExternalCacheDir() == null ? "" :
                context.getExternalCacheDir().getParentFile().getParent(), packageName + "/cache"));
    }

    /**
     * Recursive sum of file lengths; listFiles is null for a plain file, whose length is used, and
     * for a missing or unreadable path, which counts 0.
     */
    private static long dirSize(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            return f.isFile() ? f.length() : 0;
        }
        long size = 0;
        for (File c : children) {
            size += dirSize(c);
        }
        return size;
    }

    public static void cleanCache(Context context, String cachePath) {
        FileUtils.delete(cachePath);
    }

    public static void launch(Context context, String packageName) {
        // A package with no launcher activity gives a null intent and nothing starts; NEW_TASK
        // lets a non-Activity context start it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openAppDetails(Context context, String packageName) {
        startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void uninstall(Context context, String packageName) {
        startActivity(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Android 7 and later refuse a file address in an intent: the installer reads the APK through the file provider. */
    private static Intent installIntent(String apkPath) {
        // The content URI from FileManagerProvider, together with FLAG_GRANT_READ_URI_PERMISSION,
        // lets the installer read the file.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(FileManagerProvider.getUri(new File(apkPath)),
                "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void installApk(Activity activity, String apkPath, int requestCode) {
        try {
            activity.startActivityForResult(installIntent(apkPath), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void installApk(Fragment fragment, String apkPath, int requestCode) {
        try {
            fragment.startActivityForResult(installIntent(apkPath), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private static Intent moveIntent(String packageName) {
        // The same app details screen as openAppDetails, without NEW_TASK, because it is started
        // for a result from an Activity or Fragment.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /** Opens the system screen where the app is moved between internal storage and the SD card. */
    public static void startMoveActivity(Activity activity, String packageName, int requestCode) {
        try {
            activity.startActivityForResult(moveIntent(packageName), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void startMoveActivity(Fragment fragment, String packageName, int requestCode) {
        try {
            fragment.startActivityForResult(moveIntent(packageName), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void startService(Context context, Intent intent) {
        // Unlike the activity starters there is no catch, so exceptions from startService reach
        // the caller.
        context.startService(intent);
    }

    /**
     * Any ActivityNotFoundException is dropped, so on a device without a handler the call does
     * nothing.
     */
    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
