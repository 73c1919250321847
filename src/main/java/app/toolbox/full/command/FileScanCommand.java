/*
 * Collects thumbnail files and removes them. On older systems JunkScanner walks the storage root,
 * otherwise MediaScanner finds the thumbnails; both call back onFileFound, which wraps each file
 * in a CommandProgress for the listener's onItemFound. execute ends with onComplete carrying the
 * gathered bytes, while scanPaths only scans the given paths and sends no completion.
 */
package app.toolbox.full.command;

import android.content.Context;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.LogUtils;
import core.util.PreferenceHelper;
import core.util.storage.ScanTypes;
import app.toolbox.full.clean.FileItem;
import app.toolbox.full.recycle.RecycleFileUtil;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScanCommand extends BaseCommand implements ScanCallback {
    public final static String TAG = "j";

    /**
     * total is a fixed cap sent as the progress total; index numbers the items found on this
     * instance.
     */
    int total = 5000;
    int index = 0;
    boolean recycleEnabled = true;

    public FileScanCommand(Context context) {
        super(context);
        String key = context.getString(R.string.sp_key_clean_enable_recycle);
        recycleEnabled = PreferenceHelper.getBoolean(getContext(), key, true);
    }

    private long totalSize;

    @Override
    public void execute() {
        try {
            if (!JunkScanner.isJellyBeanOrLater()) {
                String root = ScanTypes.ROOT_PATH;
                JunkScanner.getInstance(this.getContext()).loadThumbnails(root, this);
                // On the older path totalSize is overwritten with JunkScanner's own thumbnail
                // tally; on the newer path the sum built in onFileFound is what gets reported.
                totalSize = JunkScanner.getInstance(this.getContext()).thumbnailSize;
            } else {
                MediaScanner.getInstance(this.getContext()).findThumbnails(this);
            }
            if(getListener() != null) {
                getListener().onComplete(this.getContext(),this, -1, totalSize);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            if(getListener() != null) {
                getListener().onComplete(this.getContext(),this, -1, totalSize);
            }
        }
    }

    @Override
    public void onFileFound(int type, File file) {
        if (isCancelled()) {
            return;
        }
        // Directories are skipped; this command reports files only.
        if (file.isDirectory()) {
            return;
        }

        CommandProgress cp = new CommandProgress(this);
        cp.setPath(file.getAbsolutePath());
        cp.setIndex(index++);
        cp.setTotal(total);

        // Only type 1 files carry a FileItem and add to totalSize; other types are still sent to
        // the listener, with no data attached.
        if (type == 1) {
            String name = file.getName();
            String path = file.getAbsolutePath();
            long size = file.length();
            totalSize += size;
            FileItem item = new FileItem(path, name, size);
            cp.setData(item);
        }

        if(getListener() != null) {
            getListener().onItemFound(cp);
        }
    }

    @Override
    public void scanPaths(ArrayList<String> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (!JunkScanner.isJellyBeanOrLater()) {
                    JunkScanner.getInstance(getContext()).scanPath(list.get(i), this);
                } else {
                    MediaScanner.getInstance(getContext()).findThumbnailsUnder(this, list.get(i));
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Only the first list is read. With recycling on, each path is moved to the recycle area and
     * also dropped from JunkScanner's cache; otherwise it is deleted and the cache is left as it
     * is.
     */
    @Override
    public void deleteItems(List... items) {
        if (items.length > 0) {
            for (int i = 0; i < items[0].size(); i++) {
                if (recycleEnabled) {
                    RecycleFileUtil.moveToRecycle((String) items[0].get(i));
                    JunkScanner.getInstance(getContext()).removeCache((String) items[0].get(i));
                } else {
                    FileUtils.delete((String) items[0].get(i));
                }
            }
        }
    }

    @Override
    public void setCancelled(boolean value) {
        super.setCancelled(value);
        // Cancelling also stops the shared JunkScanner instance.
        if (isCancelled()) {
            JunkScanner.getInstance(getContext()).cancel();
        }
    }
}
