/*
 * Collects junk candidates by running a FileScanner and sorting each reported file with
 * CacheFileClassifier into per-category path lists, forwarding every file to the current
 * ScanCallback. Each load method either rescans or replays one cached list: it rescans when no
 * scan has finished or when PreferenceHelper.isTimeUp says so for the "time_limit" stamp with
 * 120000 ms, a stamp that startScan writes after each scan. Scanning is synchronous, so load
 * methods return only after the walk or replay. cancel stops the scanner and drops the callback,
 * which also ends a replay loop.
 */
package i.toolbox.full.scan;

import android.content.Context;
import android.os.Build;

import core.util.PreferenceHelper;
import app.toolbox.full.clean.CacheFileClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkScanner {

	/**
	 * Summed file lengths of APK and thumbnail hits; only clearLists resets them, so removeApk
	 * leaves apkSize unchanged.
	 */
	public long apkSize;
	public long thumbnailSize;

	/**
	 * Absolute paths filled by the listener during a scan and read back by the report methods.
	 */
	private List<String> cacheFiles;
	private List<String> apkFiles;
	private List<String> emptyDirs;
	private List<String> largeFiles;
	private List<String> thumbnailFiles;

	private static JunkScanner instance;

	private ScanCallback callback;
	private Context context;
	private FileScanner scanner;

	/**
	 * A code outside the handled ones goes into no list but is still forwarded below.
	 */
	private FileListener listener = new FileListener() {

		@Override
		public void onFile(File file) {

			// type codes: 5 APK, 1 thumbnail, 0/2/3 cache, 4 empty directory, 6 large file
			int code = CacheFileClassifier.classify(file);

			if (code == 5) {
				apkFiles.add(file.getAbsolutePath());
				apkSize += file.length();
			} else if (code == 1) {
				thumbnailFiles.add(file.getAbsolutePath());
				thumbnailSize += file.length();
			} else if (code == 0
					|| code == 3
					|| code == 2) {
				cacheFiles.add(file.getAbsolutePath());
			} else if (code == 4) {
				emptyDirs.add(file.getAbsolutePath());
			} else if (code == 6) {
				largeFiles.add(file.getAbsolutePath());
			}

			// Read fresh for each file so that cancel(), which nulls the callback, stops
			// forwarding mid-scan.
			if (getCallback() != null) {
				getCallback().onFileFound(code, file);
			}

		}
	};

	private JunkScanner(Context context) {
		this.context = context.getApplicationContext();

		cacheFiles = new ArrayList<String>();
		apkFiles = new ArrayList<String>();
		thumbnailFiles = new ArrayList<String>();
		emptyDirs = new ArrayList<String>();
		largeFiles = new ArrayList<String>();
	}

	private void reportEmptyDirs(ScanCallback newCallback) {
		setCallback(newCallback);
		// Rechecked for every item so that cancel() during a replay stops it at the next path.
		for (int i = 0; i < emptyDirs.size(); i++) {
			if (getCallback() == null) {
				break;
			}

			File f = new File(emptyDirs.get(i));
			getCallback().onFileFound(4, f);
		}

	}

	private void reportLargeFiles(ScanCallback newCallback) {
		setCallback(newCallback);
		for (int i = 0; i < largeFiles.size(); i++) {
			if (getCallback() == null) {
				break;
			}

			File f = new File(largeFiles.get(i));
			getCallback().onFileFound(6, f);
		}

	}

	private void reportThumbnails(ScanCallback newCallback) {
		setCallback(newCallback);
		for (int i = 0; i < thumbnailFiles.size(); i++) {
			if (getCallback() == null) {
				break;
			}

			File f = new File(thumbnailFiles.get(i));
			getCallback().onFileFound(1, f);
		}
	}

	private void reportCache(ScanCallback newCallback) {
		setCallback(newCallback);
		for (int i = 0; i < cacheFiles.size(); i++) {
			if (getCallback() == null) {
				break;
			}

			File f = new File(cacheFiles.get(i));

			// Every cached entry replays with code 0, even those classified as 2 or 3.
			getCallback().onFileFound(0, f);
		}
	}

	private void clearLists() {
		cacheFiles.clear();
		apkFiles.clear();
		thumbnailFiles.clear();
		emptyDirs.clear();
		largeFiles.clear();
		apkSize = 0;
		thumbnailSize = 0;
	}

	/**
	 * Created lazily on the first call; later calls ignore their context argument.
	 */
	public static JunkScanner getInstance(Context context) {
		if (instance == null) {
			instance = new JunkScanner(context);
		}
		return instance;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private boolean isTimeLimited() {
		return PreferenceHelper.isTimeUp(context, "time_limit", 120000L);
	}

	private void reportApks(ScanCallback newCallback) {
		setCallback(newCallback);
		for (int i = 0; i < apkFiles.size(); i++) {
			if (getCallback() == null) {
				break;
			}

			File f = new File(apkFiles.get(i));

			getCallback().onFileFound(5, f);
		}
	}

	public void cancel() {
		if (scanner != null) {
			scanner.cancel(true);
		}
		setCallback(null);
	}

	public long getScannedSize() {
		// -1 means no scan has been started on this instance.
		return scanner != null ? scanner.scannedSize : -1;
	}

	public ScanCallback getCallback() {
		return callback;
	}

	public long getTotalSize() {
		return scanner != null ? scanner.totalSize : -1;
	}

	public boolean isFinished() {
		return scanner != null ? scanner.isFinished() : false;
	}

	public boolean removeApk(String path) {
		// Removes the first equal path string and returns false if none matched.
		return apkFiles.remove(path);
	}

	public boolean removeEmptyDir(String path) {
		return emptyDirs.remove(path);
	}

	public boolean removeCache(String path) {
		return cacheFiles.remove(path);
	}

	public void loadApks(String path, ScanCallback callback) {
		// Example: right after a completed startScan, a call within the window replays apkFiles
		// with code 5 instead of walking again; a cancelled or never-run scan always rescans.
		if (isTimeLimited() || !isFinished()) {
			startScan(path, callback);
		} else {
			reportApks(callback);
		}
	}

	public void loadEmptyDirs(String path, ScanCallback callback) {
		if (isTimeLimited() || !isFinished()) {
			startScan(path, callback);
		} else {
			reportEmptyDirs(callback);
		}
	}

	public void startScan(String path, ScanCallback callback) {
		// Clearing first keeps a rescan from duplicating entries.
		clearLists();
		setCallback(callback);
		scanner = new FileScanner(context);
		scanner.setListener(listener);
		scanner.scan(path);

		// Stamped after scan returns, even when the walk stopped early through cancel or an empty,
		// whitelisted or missing path.
		PreferenceHelper.setTime(context, "time_limit",
				System.currentTimeMillis());
	}

	public void loadLargeFiles(String path, ScanCallback callback) {
		if (isTimeLimited() || !isFinished()) {
			startScan(path, callback);
		} else {
			reportLargeFiles(callback);
		}
	}

	public void scanPath(String path, ScanCallback callback) {
		// Unlike startScan, nothing is cleared or stamped, so results are appended to the lists
		// from earlier scans.
		setCallback(callback);
		scanner = new FileScanner(context);
		scanner.setListener(listener);
		scanner.scan(path);
	}

	public void loadThumbnails(String path, ScanCallback callback) {

		if (isTimeLimited() || !isFinished()) {
			startScan(path, callback);
		} else {
			reportThumbnails(callback);
		}
	}

	public void loadCache(String path, ScanCallback callback) {
		if (isTimeLimited() || !isFinished()) {
			startScan(path, callback);
		} else {
			reportCache(callback);
		}
	}

	public void setCallback(ScanCallback newCallback) {
		this.callback = newCallback;
	}

}
