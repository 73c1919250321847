/*
 * Names, locates, checks and prunes APK backups kept in a single backup folder on storage. A
 * backup name is the package name, version name and version code joined by '-', followed by one of
 * two extensions, and a file with either extension counts as a backup. queryBackupState looks for
 * either name for one version. keepBackupLimit deletes a package's oldest backups beyond a limit
 * read from preferences.
 */
package app.toolbox.full.appmanager;

import android.content.Context;
import android.os.Build;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.FileUtils;
import core.util.PreferenceHelper;
import core.util.storage.ScanTypes;
import core.util.LogUtils;
import app.toolbox.full.appmanager.view.uninstall.UninstallItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackupUtils {
	private static final String TAG = "b";
	private static String BACKUP_FOLDER_NAME = "/APK备份/";
	public static String BACKUP_EXTENSION = ".apk.backup";
	public static String MC_EXTENSION = "-mc.apk";
	private static String PATH_SEPARATOR = "/";
	private static String NAME_SEPARATOR = "-";

	public static String buildMcBackupName(String packageName, String versionName,
			int versionCode) {
		return buildBackupName(packageName, versionName, versionCode, MC_EXTENSION);
	}

	/**
	 * For example, "com.example.app", "1.2", 12 and MC_EXTENSION give
	 * com.example.app-1.2-12-mc.apk. A version name that itself contains '-' is kept as is.
	 */
	public static String buildBackupName(String packageName, String versionName,
			int versionCode, String extension) {
		StringBuilder sb = new StringBuilder(128);
		sb.append(packageName).append(NAME_SEPARATOR).append(versionName)
				.append(NAME_SEPARATOR).append(versionCode).append(extension);
		return sb.toString();
	}

	/**
	 * The limit is stored as a string and parsed. Any failure, including a non-numeric value,
	 * gives 0, which keepBackupLimit treats as "don't prune".
	 */
	public static int getBackupLimit(Context context) {
		int limit = 0;
		try {
			String limitString = PreferenceHelper.getString(context, context.getString(R.string.sp_key_setting_backup_limit),
					context.getResources().getString(R.string.sp_default_value_setting_backup_limit));
			limit = Integer.parseInt(limitString);
		} catch (Exception e) {
		}
		return limit;
	}

	/**
	 * Chooses the folder by the mount check alone. getBackupRootFolder below prefers the first
	 * storage directory on API 21 and newer.
	 */
	public static String getBackupFolder(Context context) {
		if (ScanTypes.isExternalStorageMounted(context)) {
			return AdSwitch.getStoragePath(context) + BACKUP_FOLDER_NAME;
		} else {
			return ScanTypes.ROOT_PATH + BACKUP_FOLDER_NAME;
		}
	}

	/**
	 * On API 21 and newer, it uses the volume root of the first directory from
	 * PreferenceHelper.getStorageDirs. With none, or on older versions, it falls back as
	 * getBackupFolder does. It returns an empty string only when something throws.
	 */
	public static String getBackupRootFolder(Context context) {
		String backupRootFolder = "";
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				File[] externalFilesDirs = PreferenceHelper.getStorageDirs(
						context);
				if (externalFilesDirs.length != 0) {
					backupRootFolder = FileUtils
							.getVolumeRoot(externalFilesDirs[0],
									context.getApplicationContext())
							+ BACKUP_FOLDER_NAME;
					return backupRootFolder;
				}
			}
			if (ScanTypes.isExternalStorageMounted(context)) {
				return AdSwitch.getStoragePath(context)
						+ BACKUP_FOLDER_NAME;
			} else {
				return ScanTypes.ROOT_PATH
						+ BACKUP_FOLDER_NAME;
			}
		} catch (Exception e) {
		}
		return backupRootFolder;
	}

	public static boolean isBackupFile(String fileName) {
		// Lower-cases the name first, so the match ignores case: FOO-1-2-MC.APK counts.
		fileName = fileName.toLowerCase();
		boolean isMC = fileName.endsWith(MC_EXTENSION);
		boolean isBackup = fileName.endsWith(BACKUP_EXTENSION);
		if (isMC || isBackup) {
			return true;
		}
		return false;
	}

	public static boolean isBackupOfPackage(String fileName,
			String packageName) {
		// A case-sensitive prefix match on the package name plus '-'. "com.a" matches
		// com.a-1.0-1-mc.apk but not com.ab-1.0-1-mc.apk.
		return fileName.startsWith(packageName + NAME_SEPARATOR);
	}

	public static void pruneOldBackups(final Context context,
			final String packageName) {
		// Prunes with no listener.
		keepBackupLimit(context, packageName, null);
	}

	// Deletes the oldest backups of a package beyond the configured limit
	public static void keepBackupLimit(final Context context, final String packageName, BackupPruneListener listener) {
		LogUtils.log(TAG, "BAK::RES::keepBackupLimit ========================");
		int backupLimit = getBackupLimit(context);
		// A limit of 0 or less, including an unreadable setting, disables pruning.
		if (backupLimit <= 0) {
			return;
		}

		File backupRootFolder = new File(getBackupRootFolder(context));
		File[] files = backupRootFolder
				.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return isBackupOfPackage(filename,
								packageName)
								&& isBackupFile(filename);
					}
				});

		// listFiles returns null when the folder is missing or cannot be read.
		if (files == null) {
			return;
		}

		int fileCount = files.length;

		if (fileCount <= backupLimit) {
			return;
		}

		List<File> backups = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			backups.add(files[i]);
		}

		// Sorted newest first by modification time, so every index from backupLimit onward is
		// older than those kept. For example, a limit of 2 with times 300, 100 and 200 keeps 300
		// and 200 and deletes 100.
		Collections.sort(backups, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				long lastModified1 = o1.lastModified();
				long lastModified2 = o2.lastModified();
				return -Long.valueOf(lastModified1).compareTo(
						lastModified2);
			}
		});

		for (int i = backupLimit; i < backups.size(); i++) {
			File toDelete = backups.get(i);
			// The listener hears about each file before deletion, while the file still exists.
			if (listener != null) {
				listener.onBackupPruned(toDelete);
			}
			FileUtils.deleteFile(toDelete, context);
		}
	}

	public static boolean hasBackupFor(Context context, UninstallItem item) {
		return queryBackupState(context, item.packageName, item.versionName,
				item.versionCode);
	}

	public static boolean queryBackupState(Context context, String packageName,
			String versionName, int versionCode) {
		boolean hasBackup = false;

		// Checks both the .apk.backup and -mc.apk names for this exact version. Either one
		// existing means a backup.
		String filePath1 = getBackupRootFolder(context) + PATH_SEPARATOR
				+ buildBackupName(packageName, versionName, versionCode, BACKUP_EXTENSION);
		String filePath2 = getBackupRootFolder(context) + PATH_SEPARATOR
				+ buildBackupName(packageName, versionName, versionCode, MC_EXTENSION);

		boolean fileExist1 = FileUtils.fileExists(filePath1);
		boolean filecExist2 = FileUtils.fileExists(filePath2);

		LogUtils.log(TAG, "BAK::queryBackupState " + fileExist1 + ", " + filecExist2);
		if (fileExist1 || filecExist2) {
			hasBackup = true;
		}

		return hasBackup;
	}

	public interface BackupPruneListener {
		void onBackupPruned(File backup);
	}

	/**
	 * A failed copy removes dest, so no partial file remains for isBackupFile to count later.
	 */
	public static boolean copyApkBackup(File sourceFile, File dest,
			Context context) {
		boolean copyResult = false;
		copyResult = FileUtils.copyFile(sourceFile, dest, context);
		if (!copyResult) {
			FileUtils.removeFile(dest);
		}
		return copyResult;
	}

	public static void setBackupLimit(Context context, String value) {
		try {
			// Stored as a string to match getBackupLimit's parse. Failures are ignored.
			PreferenceHelper.putString(context, context.getString(R.string.sp_key_setting_backup_limit), value);
		} catch (Exception e) {
		}
	}
}
