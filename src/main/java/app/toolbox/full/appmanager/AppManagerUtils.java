/*
 * Static helpers for the app manager. They build list items for installed packages and APK files,
 * read and write three sort orders kept in preferences, and probe the API level and external or
 * secondary storage. The item builders combine package metadata and sizes with backup state from
 * BackupUtils. isExternalStorageUsable decides whether the activity offers its app-move tab.
 */
package app.toolbox.full.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.storage.FileSizeFormatter;
import core.util.storage.ScanTypes;
import core.theme.res.ThemeResources;
import app.toolbox.full.appmanager.view.uninstall.UninstallItem;
import toolbox.full.appmanager.view.apk.ApkItem;

import util.app.size.AppSize;

import java.io.File;

public class AppManagerUtils {
	/**
	 * API 26 or newer. The activity uses this to drop the app-move sort action.
	 */
	public static boolean isOreo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

	}

	/**
	 * Collects what an uninstall row shows for one installed package. AppSize.getPackageSizes is
	 * read with index 0 as the cache size and index 1 as the data size. The size summary formats
	 * only the cache size. Backup state and path depend on package name, version name and version
	 * code, so a backup of a different version does not count.
	 */
	public static UninstallItem buildUninstallItem(Context appContext,
												   PackageInfo pInfo) {
		String packageName = pInfo.packageName;
		String label = pInfo.applicationInfo
				.loadLabel(appContext.getPackageManager()).toString();
		String versionName = pInfo.versionName;
		int versionCode = pInfo.versionCode;
		String sizeSummary = null;
		String backupName = sizeSummary = BackupUtils.buildMcBackupName(packageName,
				versionName, versionCode);
		String sourceDir = pInfo.applicationInfo.sourceDir;
		long[] sizes = AppSize.getPackageSizes(appContext, packageName);
		long cacheSize = sizes[0];
		long dataSize = sizes[1];
		sizeSummary = FileSizeFormatter.formatSize(appContext, cacheSize);
		boolean hasBackup = BackupUtils.queryBackupState(appContext, packageName,
				versionName, versionCode);
		// Root and name are joined with no separator, relying on the root ending in a slash as
		// BACKUP_FOLDER_NAME does. For example, "com.example.app" version "1.2" code 12 becomes
		// the root plus com.example.app-1.2-12-mc.apk.
		String backupPath = BackupUtils.getBackupRootFolder(appContext) + backupName;
		String uri = "package://" + packageName;
		long firstInstallTime = pInfo.firstInstallTime;
		UninstallItem ui = new UninstallItem(packageName, label, versionName,
				versionCode, backupName, sourceDir, cacheSize, dataSize,
				sizeSummary, hasBackup, backupPath, uri, firstInstallTime);
		return ui;
	}

	/**
	 * Builds an APK row from the archive's package info, label, size and modification date.
	 * Returns null when the archive cannot be parsed or any step throws, so callers must skip null
	 * results.
	 */
	public static ApkItem buildApkItem(Context appContext, File apkFile,
									   PackageManager pm) {
		try {
			String path = apkFile.getAbsolutePath();
			PackageInfo pInfo = PackageUtils.getArchiveInfo(appContext, path);
			ApplicationInfo appInfo = PackageUtils.getArchiveAppInfo(
					appContext, path);
			if (pInfo != null) {
				int versionCode = pInfo.versionCode;
				String versionName = pInfo.versionName;
				String packageName = pInfo.packageName;
				String label = pm.getApplicationLabel(appInfo).toString();
				String mTimeStr = FileSizeFormatter.formatDate(
						apkFile.lastModified(), "yyyy-MM-dd");
				long length = apkFile.length();
				String sizeSummary = FileSizeFormatter.formatSize(appContext, length);
				// Installed status is judged by package name and version code together.
				boolean isInstalled = PackageUtils.isInstalled(appContext,
						packageName, versionCode);
				boolean isBackup = BackupUtils.isBackupFile(apkFile.getName());
				ApkItem ai = new ApkItem(path, packageName, label, length,
						versionCode, versionName, isInstalled, sizeSummary,
						mTimeStr, isBackup);
				return ai;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the stored APK sort order, falling back to a string resource parsed as an int. Any
	 * exception yields 0. The move-app and app-manager getters below follow the same pattern with
	 * their own keys and defaults.
	 */
	public static int getApkSortOrder(Context context) {
		int order = 0;
		try {
			order = PreferenceHelper.getInt(context, context.getString(R.string.sp_key_app_manager_apk_sort_by), Integer.parseInt(context.getResources().getString(R.string.sp_default_value_apk_sort)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	public static int getMoveAppSortOrder(Context context) {
		int order = 0;
		try {
			order = PreferenceHelper.getInt(context, context.getString(R.string.sp_key_app_manager_move_app_sort_by), Integer.parseInt(context.getResources().getString(R.string.sp_default_value_move_app_sort)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	public static int getAppManagerSortOrder(Context context) {
		int order = 0;
		try {
			order = PreferenceHelper.getInt(context, context.getString(R.string.sp_key_setting_app_manager_sort), Integer.parseInt(context.getResources().getString(R.string.sp_default_value_setting_app_manager_sort)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * Splits the SECONDARY_STORAGE environment variable on colons and returns the first entry that
	 * is an existing directory. For example, "/storage/sdcard1:/storage/usb" gives
	 * /storage/sdcard1 when that exists. Returns null when the variable is unset or no entry is a
	 * directory.
	 */
	public static File getSecondaryStorage() {
		String secondaryStoragesStr = System.getenv(
				"SECONDARY_STORAGE");
		if (secondaryStoragesStr == null) {
			return null;
		}
		File result = null;
		String[] secondaryStorages = secondaryStoragesStr.split(":");
		for (String path : secondaryStorages) {
			File file = new File(path);
			if (file.isDirectory()) {
				result = file;
				break;
			}
		}
		return result;
	}

	/**
	 * Runs the same scan as getSecondaryStorage and returns true exactly when that would return
	 * non-null.
	 */
	public static boolean hasSecondaryStorage() {
		String secondaryStoragesStr = System.getenv(
				"SECONDARY_STORAGE");
		if (secondaryStoragesStr == null) {
			return false;
		}
		File result = null;
		String[] secondaryStorages = secondaryStoragesStr.split(":");
		for (String path : secondaryStorages) {
			File file = new File(path);
			if (file.isDirectory()) {
				result = file;
				break;
			}
		}
		return result != null;
	}

	/**
	 * On API 21 and newer, it returns false when ScanTypes.getStoragePath(context, true) gives an
	 * empty path. On API 11 and newer, an emulated primary storage is usable only if
	 * SECONDARY_STORAGE names a directory, while a non-emulated primary counts as usable. API 7
	 * and lower gives false, and API 8 to 10 gives true.
	 */
	public static boolean isExternalStorageUsable(Context context) {
		if (Build.VERSION.SDK_INT >= 21) {
			String sdLinkPath = ScanTypes.getStoragePath(context, true);
			if (TextUtils.isEmpty(sdLinkPath)) {
				return false;
			}
		}
		if (Build.VERSION.SDK_INT >= 11) {
			if (Environment.isExternalStorageEmulated()) {
				if (hasSecondaryStorage()) {
					return true;
				} else {
					return false;
				}
			}
		} else if (Build.VERSION.SDK_INT <= 7) {
			return false;
		}
		return true;
	}

	/**
	 * Resolves path through PackageUtils.getApplicationInfo, then parses the archive at its
	 * sourceDir with activities included. The current time is stamped as the first install time,
	 * and the resolved sourceDir is copied onto the parsed applicationInfo. Any exception yields
	 * null.
	 */
	public static PackageInfo getArchivePackageInfo(Context appContext, String path) {
		PackageInfo result = null;
		try {
			ApplicationInfo applicationInfo = PackageUtils.getApplicationInfo(appContext,
					path);
			result = appContext.getPackageManager().getPackageArchiveInfo(
					applicationInfo.sourceDir, PackageManager.GET_ACTIVITIES);
			result.firstInstallTime = System.currentTimeMillis();
			result.applicationInfo.sourceDir = applicationInfo.sourceDir;
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * The move reminder is skipped once the user has ticked its "don't remind" box.
	 */
	public static boolean shouldSkipRemind(Context context) {
		// Defaults to false, so the reminder shows until the flag is stored.
		return PreferenceHelper.getBoolean(context, "fphone_show_remind_dialog_key", false);
	}

	/**
	 * Writes to the same key getApkSortOrder reads. Failures are printed and ignored, as in the
	 * two setters below.
	 */
	public static void setApkSortOrder(Context context, int order) {
		try {
			PreferenceHelper.putInt(context, context.getString(R.string.sp_key_app_manager_apk_sort_by), order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setMoveAppSortOrder(Context context, int order) {
		try {
			PreferenceHelper.putInt(context, context.getString(R.string.sp_key_app_manager_move_app_sort_by), order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAppManagerSortOrder(Context context, int order) {
		try {
			PreferenceHelper.putInt(context, context.getString(R.string.sp_key_setting_app_manager_sort), order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * View.setBackground exists from API 16. Older versions apply the same themed drawable through
	 * setBackgroundDrawable.
	 */
	public static void setIconBackground(View view, int resId) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(ThemeResources.getInstance().getDrawable(resId));
		} else {
			view.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(resId));
		}
	}
}
