/*
 * Manages a recycle folder under the storage root. Files removed through deleteRecursively or
 * moveToRecycle are deleted, and non-empty images are first copied into that folder.
 * clearEmptyRecycleFiles later deletes copies whose remaining retention, computed by
 * RecycleFileInfo, has reached zero. The folder paths are fixed once, in the static initializer,
 * from ScanTypes.ROOT_PATH and the app name.
 */
package app.toolbox.full.recycle;

import android.content.Context;
import android.text.TextUtils;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.storage.ScanTypes;

import java.io.File;

public class RecycleFileUtil {

    public static final String recycleDir;
    public static final String photoRecycleDir;
    public static final String cameraDir;

    static {
        // Runs on first use of the class, so AppConfig's application context must already be
        // available; every path ends in a slash so file names can be appended directly.
        String base_path = ScanTypes.ROOT_PATH;
        recycleDir = base_path + "/" + AppConfig.getAppContext().getString(R.string.app_name) + "/recycle/";
        cameraDir = base_path + "/DCIM/Camera/";
        photoRecycleDir = base_path + "/" + AppConfig.getAppContext().getString(R.string.app_name) +"/photorecycle/";
    }

    public static void clearEmptyRecycleFiles(Context context){
        File file = new File(recycleDir);
        // listFiles returns null when the folder does not exist yet, for example before any image
        // was recycled.
        File[] files = file.listFiles();
        if(files!=null) {
            for (File item :
                    files) {
                RecycleFileInfo info = new RecycleFileInfo(item);
                // A copy 7 or more days old yields 0 remaining days and is removed.
                if (info.getRemainingDays() == 0) {
                    FileUtils.delete(info.path);
                }
            }
        }
    }

    public static boolean isImageFile(String path){
        boolean res = false;
        // The extension match ignores case, so "IMG.JPG" counts; a zero-length file is rejected
        // even with an image extension.
        String lowerPath = path.toLowerCase();
        if(lowerPath.endsWith(".png")){
            if(FileUtils.getFileLength(path)>0){
                res = true;
            }
        }else if(lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".jpg")
                 || lowerPath.endsWith(".bmp") || lowerPath.endsWith(".webp")){
            if(FileUtils.getFileLength(path)>0){
                res = true;
            }
        }
        return res;
    }

    public static void moveToRecycle(String path){
        if(isImageFile(path)){
            String recycleDir = RecycleFileUtil.recycleDir;
            FileUtils.mkdirs(recycleDir);
            // Only the file name is kept, so images with the same name from different folders get
            // the same recycle path.
            FileUtils.copyFile(path,recycleDir + FileUtils.getFileName(path));
        }
        // Runs for every path, so non-image files are deleted without a copy.
        FileUtils.delete(path);
    }

    public static void deleteRecursively(String path){
        // A null or empty path returns at once.
        if(TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        // Depth-first: children are recycled or deleted before the directory itself is deleted at
        // the end.
        if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files!=null){
                for (File subFile :
                        files) {
                    deleteRecursively(subFile.getAbsolutePath());
                }
            }
        }else{
            moveToRecycle(file.getAbsolutePath());
        }
        FileUtils.delete(path);
    }
}
