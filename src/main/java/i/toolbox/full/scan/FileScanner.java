/*
 * Walks a directory tree breadth-first from one path, reporting reached files and non-whitelisted
 * subdirectories to a FileListener while summing entry lengths into scannedSize. scan runs on the
 * calling thread. cancel can be called from another thread, so the stop flag and the listener are
 * volatile and are rechecked before each dequeue and each child. finished becomes true only when
 * the queue drains, never on an early return.
 */
package i.toolbox.full.scan;

import android.content.Context;
import android.text.TextUtils;

import device.storage.info.StorageStats;
import i.toolbox.full.whitelist.WhitelistDatabase;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class FileScanner {

	public long totalSize;
	/**
	 * scan never resets this, so a reused scanner keeps adding to it.
	 */
	public long scannedSize;

	private List<String> whitelist;

	private volatile FileListener listener2 = null;
	private volatile boolean stopped = false;
	private volatile boolean finished = false;
	private Context context = null;

	public FileScanner(Context context) {
		this.context = context;
	}

	public void scan(final String path) {

		if (TextUtils.isEmpty(path)) {
			return;
		}

		// Loaded once per scanner and matched by exact string: the root is compared as given,
		// children by absolute path.
		if (whitelist == null) {
			whitelist = WhitelistDatabase.getInstance(getContext())
					.getIgnoredPaths();
		}

		if (whitelist.contains(path)) {
			return;
		}

		File root = new File(path);

		if (!root.exists()) {
			return;
		}

		// Third element of the array StorageStats.getStats returns; the early returns above leave
		// totalSize untouched.
		totalSize = StorageStats.getStats(path)[2];

		// Used as a FIFO queue: children are appended and the head is removed, giving
		// breadth-first order.
		Vector<File> vec = new Vector<File>();

		vec.addElement(root);

		while (vec.size() > 0) {

			if (isStopped()) {
				return;
			}

			File f = vec.firstElement();
			vec.removeElement(f);

			if (f == null) {
				continue;
			}

			if (f == root) {
				scannedSize += f.length();
			}

			if (f.isDirectory() && f.canRead()) {
				File[] dirs = f.listFiles();
				if (dirs != null) {

					for (File dir : dirs) {

						if (isStopped()) {
							return;
						}

						if (dir == null) {
							continue;
						}

						// Whitelisted directories are still counted here, though they are neither
						// queued nor reported.
						scannedSize += dir.length();

						if (dir.isDirectory()) {
							if (!whitelist.contains(dir.getAbsolutePath())) {
								vec.addElement(dir);
								// Copied to a local so a concurrent cancel that nulls the field
								// cannot slip in between the null check and onFile.
								FileListener listener = listener2;
								if (listener != null && !isStopped()) {
									listener.onFile(dir);
								}
							}
						} else {
							FileListener listener = listener2;
							if (listener != null && !isStopped()) {
								listener.onFile(dir);
							}
						}
					}
				}
			} else {
				// A plain file given as the root is reported here; unreadable subdirectories also
				// land here but were already reported when queued.
				FileListener listener = listener2;
				if (f == root && listener != null && !isStopped()) {
					listener.onFile(f);
				}
			}

		}

		if (vec.size() == 0) {
			setFinished(true);
		}

		vec.removeAllElements();
	}

	public Context getContext() {
		return context;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isFinished() {
		return finished;
	}

	public void cancel(boolean value) {
		stopped = value;
		listener2 = null;
	}

	public void setFinished(boolean value) {
		finished = value;
	}

	public FileScanner setListener(FileListener listener) {
		listener2 = listener;
		return this;
	}

}
