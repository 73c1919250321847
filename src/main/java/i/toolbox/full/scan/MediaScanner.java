package i.toolbox.full.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jaldatra.base.AppConfig;
import core.util.IoUtils;
import core.util.LogUtils;
import core.util.storage.ScanTypes;
import app.toolbox.full.appmanager.BackupUtils;
import i.toolbox.full.whitelist.WhitelistDatabase;

import java.io.File;
import java.util.Arrays;

/**
 * Finds junk through MediaStore rows instead of walking the disk. Every query is built from
 * Selections whose placeholders and args must stay in the same order.
 */
public class MediaScanner extends SqlUtils {

	private static final String TAG = MediaScanner.class.getSimpleName();

	private static final boolean DEBUG = AppConfig.isDebugEnabled();

	private static final Uri FILES_URI = MediaStore.Files
			.getContentUri("external");
	private static final Uri THUMBNAILS_URI = MediaStore.Images.Thumbnails
			.getContentUri("external");
	private static final String[] DATA_COLUMN = new String[] { DATA };

	public static final String BACKUP_DIR = ScanTypes.ROOT_PATH
			+ "/easyWifiManager/systembackup/";

	/**
	 * LIKE patterns where % matches any run of characters, e.g. "%/cache%" matches
	 * "/sdcard/app/cache/a.bin". Entries without a trailing %, such as "%.log", match only paths
	 * ending that way.
	 */
	private static final String[] CACHE_PATTERNS = new String[] { "%/cache%",
			"%cache/%", "%.cache%", "%cache.%", "%-cache%", "%cache-%",
			"%/tmp%", "%tmp/%", "%.tmp%", "%tmp.%", "%-tmp%", "%tmp-%",
			"%/temp%", "%temp/%", "%.temp%", "%temp.%", "%-temp%", "%temp-%", "%/log", "%log/%", "%.log", "%log.%",
            "%-log%", "%log-%"
    };

	private static final String[] THUMB_DIR_PATTERNS = new String[] { "%/DCIM/.thumbnails%" };

	private static final String[] EMPTY_SIZE_ARGS = new String[] { "0" };

	private static final String[] APK_PATTERNS = new String[] { "%.apk" };

	private static final String[] THUMBNAIL_PATTERNS = new String[] {
			"%thumbnails%", "%iconcache%", "%imgcache%", "%imagecache%" };

	private static final String[] APP_PATH_PATTERNS = new String[] { "%"
			+ ScanTypes.ROOT_PATH + "%" };

	private static final String[] BACKUP_PATTERNS = new String[] { "%"
			+ BACKUP_DIR + "%" };

	private static MediaScanner instance;

	private Context context;

	private boolean completed;

	private boolean cancelled;

	private int totalCount;
	private int processedCount;

	private MediaScanner(Context context) {
		this.context = context.getApplicationContext();
	}

	private boolean queryData(Uri uri, Selection param,
                              String sortOrder, int type, ScanCallback callback) {
		return query2(uri, DATA_COLUMN, param, sortOrder, type, callback);
	}

	private boolean queryExcludingApp(Uri uri, Selection param,
                                      String sortOrder, int type, ScanCallback callback) {
		// Adds "_data like ?" with ROOT_PATH wrapped in %, so only rows whose path contains
		// ROOT_PATH are kept. It goes before param because its argument comes first.
		Selection append = new Selection(
				parenthesize(SqlUtils.dataLikeClause()), APP_PATH_PATTERNS);

		return queryData(uri, new Selection(append, param), sortOrder, type,
				callback);
	}

	private boolean queryExcludingWhitelist(Uri uri, Selection param,
                                            String sortOrder, int type, ScanCallback callback) {

		// The whitelist is read on every call; each ignored path becomes a "not like %path%" term,
		// dropping everything under it.
		String[] patterns = SqlUtils.toLikeArgs(WhitelistDatabase.getInstance(
				getContext()).getIgnoredPaths());
		Selection append = new Selection(
				notLikeAndClauseFor(patterns), patterns);

		return queryExcludingApp(uri, new Selection(param, append), sortOrder,
				type, callback);
	}

	private void setCompleted(boolean value) {
		completed = value;
	}

	public static MediaScanner getInstance(Context context) {
		if (instance == null) {
			instance = new MediaScanner(context);
		}
		return instance;
	}

	private boolean isEmptyDir(File dir) {
		if(dir != null && dir.canRead()) {
			String[] files = dir.list();
			return files != null && files.length == 0;
		}
		return false;
	}

	private boolean query2(Uri uri, String[] projection, Selection param,
                           String sortOrder, int type, ScanCallback callback) {
		
		if(DEBUG) Log.i(TAG, "SM::query ======================= " + type);
		if(DEBUG) Log.i(TAG, "SM::query selection " + param.selection);
		if(DEBUG) Log.i(TAG, "SM::query args " + Arrays.toString(param.selectionArgs));
		
		Cursor cur = getContext().getContentResolver().query(uri, projection,
				param.selection, param.selectionArgs, sortOrder);

		if (cur == null) {
			return false;
		}

		int dataColumn = cur.getColumnIndex(DATA);

		// Shared with the progress getters and reset for each query, so they describe only the
		// most recent one.
		totalCount = cur.getCount();
		processedCount = 0;

		try {
			if(DEBUG) Log.i(TAG, "SM::query " + uri + ", " + totalCount);
			int current = 0;
			while (cur.moveToNext() && !isCancelled()) {
				// completed turns true only on the last row, e.g. at current 9 of 10 rows. An
				// early cancel or exception leaves it false, and an empty cursor leaves it
				// unchanged.
				if (current == totalCount - 1) {
					setCompleted(true);
				} else {
					setCompleted(false);
				}

				File file = new File(cur.getString(dataColumn));

				// type 4 (empty directories) only reports directories that are really empty
				if (file.canRead()
						&& (type != 4 || isEmptyDir(file))
						&& callback != null) {
					// Counts only reported rows, so it can stay below totalCount.
					++processedCount;
					callback.onFileFound(type, file);
				}

				++current;
			}
		} catch (Throwable ignored) {

		}

		// Any exception, including one thrown by the callback, ends the loop; the cursor is still
		// closed here.
		IoUtils.close(cur);

		// True whenever the cursor had rows, even if none passed the checks; findThumbnails uses
		// this to choose its second query.
		return totalCount > 0;
	}

	/**
	 * Searches for APK files on the whole file system.
	 * 
	 * @param callback
	 *            a callback for found files
	 */
	public void findApkFiles(ScanCallback callback) {
		Selection param = new Selection(likeOrClauseFor(APK_PATTERNS),
				APK_PATTERNS);
		queryExcludingWhitelist(FILES_URI, param, null, 5,
				callback);
	}

	/**
	 * Searches for APK files under the specified directory.
	 * 
	 * @param callback
	 *            a callback for found files
	 * @param absolutePath
	 *            the absolute path name for a directory
	 */
	public void findApkFilesUnder(ScanCallback callback,
                                  String absolutePath) {

		String[] treePath = new String[] { absolutePath + "%" };
		Selection pathParam = new Selection(likeOrClauseFor(treePath), treePath);
		Selection param = new Selection(
				likeOrClauseFor(APK_PATTERNS), APK_PATTERNS);

		queryExcludingApp(FILES_URI, new Selection(pathParam, param), null,
				5, callback);
	}

	/**
	 * Searches for empty directories on the whole file system.
	 * 
	 * @param callback
	 *            a callback for found files
	 */
	public void findEmptyDirs(final ScanCallback callback) {
		// Zero-size rows whose _id is no row's parent; query2 then checks on disk that the
		// directory is really empty.
		String clause = parenthesize(SqlUtils.SIZE + "=?" + andOperator()
				+ notInClause(_ID, PARENT));
		Selection param = new Selection(clause, EMPTY_SIZE_ARGS);

		queryExcludingWhitelist(FILES_URI, param, null,
				4, callback);
	}

	/**
	 * Searches for empty directories under the specified directory.
	 * 
	 * @param callback
	 *            a callback for found files
	 * @param absolutePath
	 *            the absolute path name for a directory
	 */
	public void findEmptyDirsUnder(ScanCallback callback,
                                   String absolutePath) {
		String[] treePath = new String[] { absolutePath + "%" };
		Selection pathParam = new Selection(likeOrClauseFor(treePath), treePath);
		String clause = parenthesize(SqlUtils.SIZE + "=?" + andOperator()
				+ notInClause(_ID, PARENT));
		Selection param = new Selection(clause, EMPTY_SIZE_ARGS);

		queryExcludingApp(FILES_URI, new Selection(pathParam, param), null,
				4, callback);
	}

	/**
	 * Searches for large files on the whole file system.
	 * 
	 * @param threshold
	 *            the threshold for file size, files with file size greater this
	 *            parameters will be found
	 * @param callback
	 *            a callback for found files
	 */
	public void findLargeFiles(long threshold, final ScanCallback callback) {
		String[] args = new String[] { String.valueOf(threshold) };
		Selection param = new Selection(SqlUtils.SIZE + ">?", args);

		// Rows come back ordered by size, smallest first, since SQLite sorts ascending by default.
		queryExcludingWhitelist(FILES_URI, param, SqlUtils.SIZE,
				6, callback);
	}

	/**
	 * Searches for thumbnails on the whole file system.
	 * 
	 * @param callback
	 *            a callback for found files
	 */
	public void findThumbnails(final ScanCallback callback) {
		Selection thumbnails = new Selection(
				likeOrClauseFor(THUMBNAIL_PATTERNS), THUMBNAIL_PATTERNS);
		Selection apks = new Selection(notLikeAndClauseFor(APK_PATTERNS),
				APK_PATTERNS);
		Selection exclude = new Selection(
				notLikeAndClauseFor(THUMB_DIR_PATTERNS), THUMB_DIR_PATTERNS);
		Selection param = new Selection(thumbnails, apks);

		// If the thumbnails table returned rows, the files query skips DCIM/.thumbnails so those
		// entries are not reported twice; otherwise the files table is searched without that
		// exclusion.
		if (!queryExcludingWhitelist(THUMBNAILS_URI, param, null,
				1, callback)) {
			queryExcludingWhitelist(FILES_URI, param, null,
					1, callback);
		} else {
			Selection withExclude = new Selection(thumbnails, apks, exclude);
			queryExcludingWhitelist(FILES_URI, withExclude, null,
					1, callback);
		}
	}

	/**
	 * Searches for thumbnails under the specified directory.
	 * 
	 * @param callback
	 *            a callback for found files
	 * @param absolutePath
	 *            the absolute path name for a directory
	 */
	public void findThumbnailsUnder(ScanCallback callback,
                                    String absolutePath) {

		String[] treePath = new String[] { absolutePath + "%" };
		Selection pathParam = new Selection(likeOrClauseFor(treePath), treePath);
		Selection thumbnails = new Selection(
				likeOrClauseFor(THUMBNAIL_PATTERNS), THUMBNAIL_PATTERNS);
		Selection apks = new Selection(notLikeAndClauseFor(APK_PATTERNS),
				APK_PATTERNS);
		Selection exclude = new Selection(
				notLikeAndClauseFor(THUMB_DIR_PATTERNS), THUMB_DIR_PATTERNS);

		Selection param = new Selection(pathParam, thumbnails, apks);

		if (!queryExcludingApp(THUMBNAILS_URI, param, null,
				1, callback)) {
			queryExcludingApp(FILES_URI, param, null, 1,
					callback);
		} else {
			Selection withExclude = new Selection(pathParam, thumbnails, apks, exclude);
			queryExcludingApp(FILES_URI, withExclude, null,
					1, callback);
		}
	}

	/**
	 * Searches for cache files and directories on the whole file system.
	 * 
	 * @param callback
	 *            a callback for found files
	 */
	public void findCacheFiles(ScanCallback callback) {
		Selection patterns = new Selection(
				likeOrClauseFor(CACHE_PATTERNS), CACHE_PATTERNS);
		Selection thumbs = new Selection(
				notLikeAndClauseFor(THUMBNAIL_PATTERNS), THUMBNAIL_PATTERNS);
		Selection apks = new Selection(notLikeAndClauseFor(APK_PATTERNS),
				APK_PATTERNS);

		Selection param = new Selection(patterns, thumbs, apks);

		queryExcludingWhitelist(FILES_URI, param, null, 0,
				callback);
	}

	/**
	 * Searches for cache files and directories under the specified directory.
	 * 
	 * @param callback
	 *            a callback for found files
	 * @param absolutePath
	 *            the absolute path name for a directory
	 */
	public void findCacheFilesUnder(ScanCallback callback,
                                    String absolutePath) {
		String[] treePath = new String[] { absolutePath + "%" };
		Selection pathParam = new Selection(likeOrClauseFor(treePath), treePath);
		Selection patterns = new Selection(
				likeOrClauseFor(CACHE_PATTERNS), CACHE_PATTERNS);
		Selection thumbs = new Selection(
				notLikeAndClauseFor(THUMBNAIL_PATTERNS), THUMBNAIL_PATTERNS);
		Selection apks = new Selection(notLikeAndClauseFor(APK_PATTERNS),
				APK_PATTERNS);

		Selection param = new Selection(pathParam, patterns, thumbs, apks);

		queryExcludingApp(FILES_URI, param, null, 0,
				callback);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * -1 only before getInstance has been called.
	 */
	public long getProcessedCount() {
		return instance != null ? instance.processedCount : -1;
	}

	public long getTotalCount() {
		return instance != null ? instance.totalCount : -1;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isCompleted() {
		LogUtils.debug(TAG, "FC::isCompele = " + completed);
		return completed;
	}

	/**
	 * Searches for APK and APK backup files excluding backup files created by the app on the whole file system.
	 * 
	 * @param callback
	 *            a callback for found files
	 */
	public void findApkFilesExcludingBackups(ScanCallback callback) {
		String[] args = new String[] {"%.apk", "%" + BackupUtils.BACKUP_EXTENSION};
		Selection exclude = new Selection(notLikeAndClauseFor(BACKUP_PATTERNS),
				BACKUP_PATTERNS);
		// likeOrClause(2) makes one placeholder for each of the two args. This query applies
		// neither the whitelist nor the ROOT_PATH filter.
		Selection param = new Selection(likeOrClause(2), args);
		queryData(FILES_URI, new Selection(param, exclude), null, 5,
				callback);
	}

	private static class Selection {

		Selection(String param, String[] args) {
			selection = param;
			selectionArgs = args;
		}

		/**
		 * Joins parts with " and " and concatenates their args in the same order. A part
		 * containing "or" must be parenthesized to bind correctly. With no parts, selection stays
		 * "" and args stay null.
		 */
		Selection(Selection... params) {

			int count = params.length;

			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					Selection param = params[i];

					if (i < count - 1) {
						selection += param.selection + andOperator();
					} else {
						selection += param.selection;
					}

					selectionArgs = concatArgs(selectionArgs,
							param.selectionArgs);
				}
			}
			
			if(DEBUG) Log.i(TAG, "SM::SelectionParam " + selection);
			if(DEBUG) Log.i(TAG, "SM::SelectionParam " + Arrays.toString(selectionArgs));
			
		}

		String selection = "";
		String[] selectionArgs = null;

	}
}
