/*
 * Finds APK files on shared storage, reports each one as a progress item and adds up their size
 * for the completion callback. Before Jelly Bean, JunkScanner walks the root path and the total is
 * taken from its apkSize. On later versions MediaScanner queries APK files and the sizes are
 * summed in onFileFound. Both paths call onFileFound, which builds a progress record for every
 * file but attaches a FileItem with the app label only when the first argument equals 5.
 */
package app.toolbox.full.command;

import android.content.Context;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.clean.FileItem;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCacheScanner extends BaseCommand implements ScanCallback {
    public final static String TAG = "a";
    private long totalSize;
    private int fileIndex = 0;
    /**
     * Sent as the total of every progress record; it is not a file count.
     */
    private int minSize = 5 * 1000;

    public FileCacheScanner(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        try {
            // Reset on each run so that a repeated execute does not carry over the previous sum.
            totalSize = 0;
            if (!JunkScanner.isJellyBeanOrLater()) {
                JunkScanner.getInstance(getContext()).loadApks(core.util.storage.ScanTypes.ROOT_PATH, this);
                // This replaces, rather than adds to, anything onFileFound summed while loadApks
                // ran.
                totalSize = JunkScanner.getInstance(getContext()).apkSize;
            } else {
                i.toolbox.full.scan.MediaScanner.getInstance(getContext()).findApkFiles(this);
            }

            if (getListener() != null) {
                getListener().onComplete(getContext(), this, -1, totalSize);
            }
        } catch (Exception e) {
            core.util.LogUtils.error(TAG, e);
            if (getListener() != null) {
                getListener().onComplete(getContext(), this, -1, totalSize);
            }
        }
    }

    @Override
    public void onFileFound(int totalFiles, File file) {
        if (isCancelled()) {
            return;
        }

        if (file.isDirectory()) {
            return;
        }

        CommandProgress progress = new CommandProgress(this);
        progress.setPath(file.getAbsolutePath());
        // fileIndex is a field, so the index keeps counting across execute and scanPaths calls on
        // the same instance.
        progress.setIndex(fileIndex++);
        progress.setTotal(minSize);

        if (totalFiles == 5) {
            String name = file.getName();
            String path = file.getAbsolutePath();
            long size = file.length();
            totalSize += size;

            String label = core.util.PackageUtils.getApkLabel(getContext(), path);
            // An APK whose label cannot be read is shown with a fallback string resource.
            if (label == null) {
                label = getContext().getString(R.string.broken);
            }
            progress.setData(new FileItem(path, label, size));
        }

        if (getListener() != null) {
            getListener().onItemFound(progress);
        }
    }

    @Override
    public void scanPaths(ArrayList<String> iPaths) {
        try {
            if (iPaths == null || iPaths.size() == 0) {
                return;
            }

            for (int i = 0; i < iPaths.size(); ++i) {
                if (!JunkScanner.isJellyBeanOrLater()) {
                    JunkScanner.getInstance(getContext()).scanPath(iPaths.get(i), this);
                } else {
                    MediaScanner.getInstance(getContext()).findApkFilesUnder(this, iPaths.get(i));
                }
            }
        } catch (Exception e) {
            core.util.LogUtils.error(TAG, e);
        }
    }

    @Override
    public void deleteItems(List... paths) {
        if (paths.length > 0) {
            for (int i = 0; i < paths[0].size(); ++i) {
                core.util.FileUtils.delete((String) paths[0].get(i));
                // After the file is deleted, its path is also removed from JunkScanner's APK
                // record.
                JunkScanner.getInstance(getContext()).removeApk((String) paths[0].get(i));
            }
        }
    }

    @Override
    public void setCancelled(boolean value) {
        super.setCancelled(value);
        if (isCancelled()) {
            JunkScanner.getInstance(getContext()).cancel();
        }

    }
}
