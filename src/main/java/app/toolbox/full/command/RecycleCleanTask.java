/*
 * Runs a scan for files through one of two scanners, reports each non-directory file to the
 * listener as progress, and deletes chosen paths either into a recycle bin or outright. execute
 * starts the scan and passes this object as the callback, so the scanner drives onFileFound for
 * each file it finds. scanPaths feeds extra paths to the same scanner, and setCancelled both stops
 * the reporting and tells JunkScanner to cancel. The choice between recycling and direct deletion
 * comes from a preference that is read once, in the constructor.
 */
package app.toolbox.full.command;

import android.content.Context;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.clean.FileItem;
import app.toolbox.full.recycle.RecycleFileUtil;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;
import core.util.FileUtils;
import core.util.LogUtils;
import core.util.PreferenceHelper;
import core.util.storage.ScanTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecycleCleanTask extends BaseCommand implements ScanCallback {
   public static final String TAG = "k";
   /**
    * Running count used as the progress index; it is never reset, so a second execute continues
    * from where the first stopped.
    */
   private int fileIndex = 0;
   /**
    * Fixed total sent with every progress item and not derived from the scan, so the index can go
    * past it.
    */
   private int maxFileCount = 3000;
   private boolean recycleEnabled = true;

   public RecycleCleanTask(Context context) {
      super(context);
      // The key comes from a string resource, and the stored value defaults to true when the
      // preference is absent.
      String key = context.getString(R.string.sp_key_clean_enable_recycle);
      this.recycleEnabled = PreferenceHelper.getBoolean(this.getContext(), key, true);
   }

   @Override
   public void execute() {
      try {
         // When the check is false the JunkScanner scans from the storage root; otherwise the
         // MediaScanner does the search.
         if (!JunkScanner.isJellyBeanOrLater()) {
            String root = ScanTypes.ROOT_PATH;
            JunkScanner.getInstance(this.getContext()).loadCache(root, this);
         } else {
            MediaScanner.getInstance(this.getContext()).findCacheFiles(this);
         }

         // Reported once, after the scan call returns or throws, with -1 for both sizes.
         if (this.getListener() != null) {
            this.getListener().onComplete(this.getContext(), this, -1L, -1L);
         }
      } catch (Exception e) {
         LogUtils.e(TAG, e);
         if (this.getListener() != null) {
            this.getListener().onComplete(this.getContext(), this, -1L, -1L);
         }
      }
   }

   @Override
   public void onFileFound(int scanType, File file) {
      // After cancellation, found files are dropped without advancing fileIndex.
      if (!this.isCancelled()) {
         if (!file.isDirectory()) {
            BaseCommand.CommandProgress progress = new BaseCommand.CommandProgress(this);
            progress.setPath(file.getAbsolutePath());
            // Post-increment, so the first reported file gets index 0.
            progress.setIndex(this.fileIndex++);
            progress.setTotal(this.maxFileCount);
            // Only scan types 0, 2 and 3 carry a FileItem; other types send a progress item with
            // just the path.
            if (scanType == 0 || scanType == 3 || scanType == 2) {
               String name = file.getName();
               String path = file.getAbsolutePath();
               long size = file.length();
               FileItem item = new FileItem(path, name, size);
               progress.setData(item);
            }

            if (this.getListener() != null) {
               this.getListener().onItemFound(progress);
            }
         }
      }
   }

   @Override
   public void scanPaths(ArrayList<String> list) {
      try {
         // A null or empty list does nothing; an exception on one path ends the loop and skips the
         // paths after it.
         if (list != null && list.size() != 0) {
            for(int i = 0; i < list.size(); ++i) {
               if (!JunkScanner.isJellyBeanOrLater()) {
                  JunkScanner.getInstance(this.getContext()).scanPath(list.get(i), this);
               } else {
                  MediaScanner.getInstance(this.getContext()).findCacheFilesUnder(this, list.get(i));
               }
            }
         }
      } catch (Exception e) {
         LogUtils.e(TAG, e);
      }
   }

   // Moves the paths to the recycle bin when enabled, otherwise deletes them directly.
   @Override
   public void deleteItems(List... pathList) {
      // Only the first list is used, and any further lists are ignored.
      if (pathList.length > 0) {
         for(int i = 0; i < pathList[0].size(); ++i) {
            if (this.recycleEnabled) {
               RecycleFileUtil.moveToRecycle((String)pathList[0].get(i));
               // The scanner's cache entry is removed only on the recycle branch; direct deletion
               // leaves it in place.
               JunkScanner.getInstance(this.getContext()).removeCache((String)pathList[0].get(i));
            } else {
               FileUtils.delete((String)pathList[0].get(i));
            }
         }

      }
   }

   @Override
   public void setCancelled(boolean cancelled) {
      super.setCancelled(cancelled);
      if (this.isCancelled()) {
         // Only JunkScanner receives a cancel; the MediaScanner route depends on the isCancelled
         // check in onFileFound.
         JunkScanner.getInstance(this.getContext()).cancel();
      }

   }
}
