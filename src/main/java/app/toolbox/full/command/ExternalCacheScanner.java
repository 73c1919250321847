/*
 * Finds the cache files of installed apps under the shared-storage Android/data directory and
 * reports each app's files and total size to the command listener. execute walks the cache
 * subfolder of every package folder, while scanPaths scans the given directories through
 * collectDirectory. Both take the package name from the path, skip packages that are not
 * installed, and run the shared FileScanner with a new FileCollector for each directory. Deleting
 * either moves files to the recycle area or removes them, based on a preference read once in the
 * constructor.
 */
package app.toolbox.full.command;

import android.content.Context;
import android.text.TextUtils;

import app.toolbox.full.recycle.RecycleFileUtil;
import i.toolbox.full.scan.FileListener;
import i.toolbox.full.scan.FileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描外置存储的缓存文件
 */
public class ExternalCacheScanner extends BaseCommand {
    public final static String TAG = "c";
    /**
     * Used as the directory to list and also as the prefix removed when the package name is taken
     * from a path.
     */
    public final static String EXTERNAL_DATA_DIR = core.util.storage.ScanTypes.ROOT_PATH + "/Android/data";

    private FileScanner cacheChecker;
    /**
     * Read only at construction, so a later change to the preference applies only to scanners
     * created after it.
     */
    private boolean recycleEnabled = true;

    public ExternalCacheScanner(Context context) {
        super(context);
        cacheChecker = new FileScanner(getContext());
        recycleEnabled = core.util.PreferenceHelper.getBoolean(getContext(), "sp_key_clean_enable_recycle", true);
    }

    /**
     * Unlike execute, the given directory is scanned as it is, without "/cache" appended. The
     * package name is the first path segment left once EXTERNAL_DATA_DIR has been removed.
     */
    private void collectDirectory(String dir) {
        File file = new File(dir);
        if (file.exists() && file.canRead()) {
            String cacheDir = file.getAbsolutePath();
            String packageName = extractPackageName(cacheDir);
            if (packageName == null) {
                return;
            }

            if (!core.util.PackageUtils.isInstalled(getContext(), packageName)) {
                return;
            }

            if (cacheDir.contains(packageName)) {
                FileCollector collector = new FileCollector();
                // The listener is replaced for each directory so that file lists and totals never
                // mix across packages. Because the scanner is shared, these scans run one after
                // another on it.
                cacheChecker.setListener(collector);
                cacheChecker.scan(cacheDir);
                // A directory with no regular files produces no report.
                if (collector.getFiles().size() > 0) {
                    CacheEntry entry = new CacheEntry();
                    entry.path = cacheDir;
                    entry.packageName = packageName;
                    entry.size = collector.getTotalSize();
                    entry.files = collector.getFiles();
                    if (getListener() != null) {
                        CommandProgress progress = new CommandProgress(this);
                        progress.setData(entry);
                        progress.setPath(cacheDir);
                        getListener().onItemFound(progress);
                    }
                }
            }
        }
    }

    //把路径中的packagename提取出来
    private String extractPackageName(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        // Removing the prefix leaves "/<package>/cache", which splits into "", "<package>" and
        // "cache", so index 1 is the package. For ".../Android/data/com.example.app/cache" this
        // gives "com.example.app". A path with nothing after the prefix splits into at most one
        // element and yields null.
        dir = dir.replace(EXTERNAL_DATA_DIR, "");
        String[] dirs = dir.split("/");
        if (dirs.length <= 1) {
            return null;
        }
        return dirs[1];
    }

    @Override
    public void execute() {
        File androidData = new File(EXTERNAL_DATA_DIR);
        // If the data directory cannot be read or listed, the scan ends without any completion
        // callback.
        if (!androidData.canRead()) {
            return;
        }
        File[] dataDirs = androidData.listFiles();
        if (dataDirs == null) {
            return;
        }

        // Cancellation is checked before each package folder. A cancelled run also skips the
        // onComplete call below.
        for (int i = 0; !isCancelled() && i < dataDirs.length; ++i) {
            if (dataDirs[i].isFile()) {
                continue;
            }

            // Only each package's "cache" subfolder is scanned, and plain files at the top level
            // are skipped.
            String cacheDir = dataDirs[i].getAbsolutePath() + "/cache";
            if (!new File(cacheDir).exists()) {
                continue;
            }

            String packageName = extractPackageName(cacheDir);
            if (packageName == null) {
                continue;
            }

            if (!core.util.PackageUtils.isInstalled(getContext(), packageName)) {
                continue;
            }

            if (cacheDir.contains(packageName)) {
                FileCollector collector = new FileCollector();
                cacheChecker.setListener(collector);
                cacheChecker.scan(cacheDir);
                if (collector.getFiles().size() > 0) {
                    CacheEntry entry = new CacheEntry();
                    entry.path = cacheDir;
                    entry.packageName = packageName;
                    entry.size = collector.getTotalSize();
                    entry.files = collector.getFiles();
                    if (getListener() != null) {
                        CommandProgress progress = new CommandProgress(this);
                        progress.setData(entry);
                        progress.setPath(cacheDir);
                        getListener().onItemFound(progress);
                    }
                }
            }
        }

        if (getListener() != null && !isCancelled()) {
            getListener().onComplete(getContext(), this, -1, -1);
        }
    }

    @Override
    public void scanPaths(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        int length = paths.size();
        for (int i = 0; i < length; ++i) {
            collectDirectory(paths.get(i));
        }
    }

    @Override
    public void deleteItems(List... paths) {
        // Only the first list is used. Each element is cast to String, so an element of another
        // type throws ClassCastException.
        if (paths.length > 0) {
            for (int i = 0; i < paths[0].size(); ++i) {
                String path = (String) paths[0].get(i);
                if (recycleEnabled) {
                    RecycleFileUtil.moveToRecycle(path);
                } else {
                    core.util.FileUtils.delete(path);
                }
            }
        }
    }

    @Override
    public void setCancelled(boolean value) {

        super.setCancelled(value);
        // Only a request to cancel is passed on to the FileScanner; clearing the flag does not
        // restart it.
        if (isCancelled()) {
            if (cacheChecker != null) {
                cacheChecker.cancel(true);
            }
        }
    }

    /**
     * Holds the result for one app: its cache directory, its package, the summed file bytes and
     * the absolute path of each file.
     */
    public class CacheEntry {
        public String packageName;
        public String path;
        public long size;
        public List<String> files;
    }

    private class FileCollector implements FileListener {
        private List<String> files = new ArrayList<>();
        private long totalSize;

        @Override
        public void onFile(File file) {
            if (file == null) {
                return;
            }

            // Directories passed to the listener are ignored. The size is the sum of File.length
            // over the regular files.
            if (file.isFile()) {
                files.add(file.getAbsolutePath());
                totalSize += file.length();
            }
        }

        public List<String> getFiles() {
            return files;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
