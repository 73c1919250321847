package com.velvatra.scan;

import android.os.Environment;

import com.velvatra.index.cache.DaoProvider;
import com.velvatra.index.cache.dao.EntryFactory;
import com.velvatra.scan.worker.ScanWorker;

import core.util.storage.ScanTypes;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scans the filesystem and feeds entries to a ScanListener.
 * Checks total memory before scanning.
 */
public class FileScanner {

	/**
	 * Every ScanWorker started by runScan is appended here.
	 */
	private static ArrayList<ScanListener> tasks = new ArrayList<ScanListener>();
	/**
	 * ScanWorker.visit replaces this field with a new true instance rather than setting the
	 * existing one.
	 */
	public static AtomicBoolean scanning = new AtomicBoolean(false);

	/**
	 * Reads /proc/meminfo and checks if total RAM is more than 256MB.
	 * Returns true if we have enough memory to proceed.
	 */
	private static boolean isLowMemory() {
		try {
			// 262144 KB is 256 MB; runScan continues only when this returns true.
			return readMemTotal() > 262144L * 1024L; // 256MB in bytes
		} catch (Exception ex) {
			return true; // assume OK if we cannot read it
		}
	}

	/**
	 * Parses a numeric value from /proc/meminfo bytes starting at offset.
	 * Scans forward for the first digit run on the current line,
	 * converts it to bytes and returns it.
	 */
	private static long parseMemKb(byte[] buf, int start) {
		// advance to the first digit on this line
		int idx = start;
		// Stops at end of line, so a line without digits yields 0 rather than a number from the
		// next line.
		while (idx < buf.length && buf[idx] != '\n') {
			if (buf[idx] >= '0' && buf[idx] <= '9') break;
			idx++;
		}
		if (idx >= buf.length || buf[idx] == '\n') return 0L;

		// read digits into a string via direct char scan
		int end = idx;
		while (end < buf.length && buf[end] >= '0' && buf[end] <= '9') {
			end++;
		}
		// With hibyte 0, this String constructor maps each byte to the char of the same value.
		String digits = new String(buf, 0, idx, end - idx);
		// For example, digits "2048" give 2097152. A run beyond int range throws
		// NumberFormatException, which isLowMemory catches.
		return Integer.parseInt(digits) * 1024L;
	}

	/**
	 * Returns the list of storage root directories to scan.
	 */
	private static List<File> getStorageRoots() {
		List<File> roots = new ArrayList<File>();

		// Only roots that exist at call time are kept, so the list may be empty.
		for (String path : ScanTypes.getRoots()) {
			File root = new File(path);

			if (root.exists()) {
				roots.add(root);
			}
		}

		return roots;
	}

	/**
	 * Checks if the given substring appears at the given offset in buf.
	 */
	private static boolean matchesAt(byte[] buf, int offset, String target) {
		int len = target.length();
		// False whenever the target would reach the last byte of buf or beyond.
		if (offset + len >= buf.length) return false;
		for (int i = 0; i < len; i++) {
			if (buf[offset + i] != target.charAt(i)) return false;
		}
		return true;
	}

	/**
	 * Reads the MemTotal field from /proc/meminfo.
	 */
	private static long readMemTotal() throws Exception {
		// Only the first 1024 bytes are read, so MemTotal must appear within them.
		byte[] buf = new byte[1024];
		FileInputStream fis = new FileInputStream("/proc/meminfo");
		// On an empty stream read returns -1, the loop never runs, and the result is 0.
		int len = fis.read(buf);
		fis.close();

		// scan for "MemTotal" by checking bytes at each offset
		for (int i = 0; i < len; i++) {
			if (matchesAt(buf, i, "MemTotal")) {
				// skip past the tag and extract digits
				i += 8;
				return parseMemKb(buf, i);
			}
			// advance to next line
			while (i < buf.length && buf[i] != '\n') i++;
		}
		return 0L;
	}

	/**
	 * Runs a scan over the storage roots.
	 * Checks memory before proceeding.
	 */
	private static void runScan(EntryFactory entryFactory, boolean cachedOnly) {
		try {
			if (!isLowMemory()) {
				return;
			}

			ScanListener scanTask = new ScanWorker(entryFactory, 1, cachedOnly);
			tasks.add(scanTask);
			scanTask.begin();

			String state = Environment.getExternalStorageState();

			// When external storage is not mounted, the filesystem root is visited instead of the
			// storage roots.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				scanTask.visit(new File(File.separator));
			} else {
				for (File root : getStorageRoots()) {
					scanTask.visit(root);
				}
			}
		} catch (Throwable th) {
			// Any failure, including Errors, is printed and the scan just ends.
			th.printStackTrace();
		}
	}

	/**
	 * Kick off a full file scan, only if not already running.
	 * Resets the scanning flag if force is true.
	 */
	public static void startScan(boolean force) {
		if (force) {
			// force installs a fresh false flag instead of waiting for a running scan.
			scanning = new AtomicBoolean(false);
		} else {
			if (scanning.get()) {
				return;
			}
		}

		// Always passes cachedOnly true, so plain files are indexed as well as directories.
		runScan(DaoProvider.getFileDao(), true);
	}
}
