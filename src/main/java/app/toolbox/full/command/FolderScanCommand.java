/*
 * Finds empty folders and deletes them. Older systems search from the storage root with
 * JunkScanner, newer ones use MediaScanner; either reports each hit through onFileFound, which
 * forwards folders to the listener as CommandProgress items. scanPaths limits the search to given
 * paths and sends no completion, and deleteItems removes folders from disk and from JunkScanner's
 * own record.
 */
package app.toolbox.full.command;

import android.content.Context;

import core.util.FileUtils;
import core.util.LogUtils;
import core.util.storage.ScanTypes;
import app.toolbox.full.clean.FileItem;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderScanCommand extends BaseCommand implements ScanCallback {
    public final static String TAG = "d";

    /**
     * totalCount is only sent as the progress total; itemIndex numbers the folders found.
     */
    int totalCount = 5000;
    int itemIndex = 0;

    public FolderScanCommand(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        try {
            if (!JunkScanner.isJellyBeanOrLater()) {
                String root = ScanTypes.ROOT_PATH;
                JunkScanner.getInstance(this.getContext()).loadEmptyDirs(root, this);
            } else {
                MediaScanner.getInstance(this.getContext()).findEmptyDirs(this);
            }
            // Completion reports -1 for both counts because this command keeps no tally. It is
            // still sent after a cancel, and also if scanning throws.
            if(getListener() != null) {
                getListener().onComplete(this.getContext(),this, -1, -1);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            if(getListener() != null) {
                getListener().onComplete(this.getContext(),this, -1, -1);
            }
        }
    }

    @Override
    public void onFileFound(int type, File file) {
        if (isCancelled()) {
            return;
        }
        // Only directories are reported; plain files are ignored.
        if (!file.isDirectory()) {
            return;
        }

        CommandProgress cp = new CommandProgress(this);
        cp.setPath(file.getAbsolutePath());
        cp.setIndex(itemIndex++);
        cp.setTotal(totalCount);

        // For type 4 the shown name joins parent and folder names, so /sdcard/a/b appears as
        // "a/b". File.length on a directory is left unspecified by Java, so size is not a content
        // total.
        if (type == 4) {
            String name = file.getParentFile().getName() + "/" + file.getName();
            String path = file.getAbsolutePath();
            long size = file.length();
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
                    MediaScanner.getInstance(getContext()).findEmptyDirsUnder(this, list.get(i));
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Only the first list is used. Folders are always deleted outright, with no recycle option,
     * and each is removed from JunkScanner's empty-folder list too.
     */
    @Override
    public void deleteItems(List... items) {
        if (items.length > 0) {
            for (int i = 0; i < items[0].size(); i++) {
                FileUtils.delete((String)items[0].get(i));
                JunkScanner.getInstance(getContext()).removeEmptyDir((String)items[0].get(i));
            }
        }
    }

    @Override
    public void setCancelled(boolean value) {
        super.setCancelled(value);
        // Cancelling stops the shared JunkScanner as well as setting the flag.
        if (isCancelled()) {
            JunkScanner.getInstance(getContext()).cancel();
        }
    }
}
