/*
 * Provides static file helpers that try java.io first and, where that fails, fall back to a
 * DocumentFile under the SAF tree URI stored by PreferenceHelper. delete, copyFile, moveFile,
 * createDirectory and isWritable reach that fallback through getDocumentFile. getDocumentFile maps
 * a path onto the tree: getTreeRootPath finds the tree's volume root, and the remaining path
 * segments are then walked. Streams opened for a copy go to copyStream, which closes both through
 * IoUtils on success and on failure.
 */
package core.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static file operations. Where java.io cannot write (a removable SD card on Android 5+), they go through the
 * SAF tree the user granted (PreferenceHelper.getTreeUris).
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The extension without the dot, or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // The dot must come after the last slash, so a dot in a folder name is not taken: "a.b/c"
        // has dot 1 and slash 3, giving ""; "x/y.apk" gives "apk"; "y." gives "", the empty text
        // after the final dot.
        return dot > slash && dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static Uri getUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    public static File newFile(File dir, String name) {
        return new File(dir, name);
    }

    public static File getMoveTarget(File dir, String name) {
        return new File(dir, name);
    }

    public static boolean isEmptyDir(File dir) {
        String[] list = dir.list();
        // list() is null for a non-directory or an unreadable one; a directory whose list is null
        // counts as empty here.
        return dir.isDirectory() && (list == null || list.length == 0);
    }

    public static boolean isDirectoryUsable(String path) {
        File dir = new File(path);
        // True when the directory already exists or mkdirs creates it together with any missing
        // parents; false when path names a plain file.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void prepareFolder(String path) {
        mkdirs(path);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; the child
        // results are ignored, so a child that remains only makes the final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean removeFile(File file) {
        return delete(file);
    }

    public static boolean delete(File file, Context context) {
        // Plain java.io is tried first; the SAF tree is consulted only on failure, and create is
        // false, so nothing gets made.
        if (delete(file)) {
            return true;
        }
        DocumentFile doc = getDocumentFile(file, file.isDirectory(), false, context);
        return doc != null && doc.delete();
    }

    public static boolean deleteFile(File file, Context context) {
        return delete(file, context);
    }

    public static boolean copy(String src, String dst) {
        try {
            // copyStream closes both streams; an IOException from opening or copying turns into
            // false.
            return copyStream(new FileInputStream(src), new java.io.FileOutputStream(dst));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        return copy(src, dst);
    }

    public static boolean copyFile(File src, File dst, Context context) {
        try {
            OutputStream out;
            // A writable parent lets java.io create dst directly; otherwise the document is found
            // or created as a file in the granted tree and written through the content resolver.
            if (dst.getParentFile() != null && dst.getParentFile().canWrite()) {
                out = new java.io.FileOutputStream(dst);
            } else {
                DocumentFile doc = getDocumentFile(dst, false, true, context);
                if (doc == null) {
                    return false;
                }
                out = context.getContentResolver().openOutputStream(doc.getUri());
            }
            return copyStream(new FileInputStream(src), out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean moveFile(File src, File dst, Context context) {
        // renameTo works only within one file system; when it fails the move becomes copy then
        // delete, and the source is deleted only after the copy reports success.
        if (src.renameTo(dst)) {
            return true;
        }
        return copyFile(src, dst, context) && delete(src, context);
    }

    /**
     * Copies in 8 KB blocks and closes both streams in finally, so they close on success too; an
     * IOException still propagates to the caller.
     */
    private static boolean copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; the loop also stops on a 0-byte read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    /** Creates the directory (through SAF if needed); returns it, or null when it cannot be made. */
    public static Object createDirectory(File dir, boolean isDirectory, boolean create, Context context) {
        // Returns the File on the java.io path and a DocumentFile, or null, from the SAF path, so
        // callers must check which type came back.
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return getDocumentFile(dir, true, create, context);
    }

    public static boolean isWritable(File file, Context context) {
        if (file.canWrite()) {
            return true;
        }
        return getDocumentFile(file, file.isDirectory(), false, context) != null;
    }

    public static boolean canWrite(String path, Context context) {
        return isWritable(new File(path), context);
    }

    public static boolean canWrite(File file, Context context) {
        return isWritable(file, context);
    }

    /** The file system path of the volume a granted tree URI ("…/tree/XXXX-XXXX:") belongs to. */
    public static String getTreeRootPath(String treeUri, Context context) {
        if (TextUtils.isEmpty(treeUri)) {
            return null;
        }
        // The tree document id has the form volume:path, so the text before the first colon names
        // the volume; "primary" is the built-in shared storage.
        String docId = DocumentsContract.getTreeDocumentId(Uri.parse(treeUri));
        String volume = docId.split(":")[0];
        if ("primary".equals(volume)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            // Other volumes are matched by UUID against each StorageVolume that has a directory;
            // with no match, the path is built from the volume name under /storage.
            for (StorageVolume v : sm.getStorageVolumes()) {
                if (volume.equals(v.getUuid()) && v.getDirectory() != null) {
                    return v.getDirectory().getAbsolutePath();
                }
            }
        }
        return "/storage/" + volume;
    }

    /** Root path of the storage volume that holds dir (e.g. /storage/emulated/0 for an app's external files dir). */
    public static String getVolumeRoot(File dir, Context context) {
        String path = dir.getAbsolutePath();
        // Cuts at the first /Android/ after position 0: /storage/emulated/0/Android/data/pkg/files
        // gives /storage/emulated/0; a path without it comes back whole.
        int cut = path.indexOf("/Android/");
        return cut > 0 ? path.substring(0, cut) : path;
    }

    public static String resolvePath(String treeUri, Context context) {
        return getTreeRootPath(treeUri, context);
    }

    /**
     * The DocumentFile for a path under the granted SD-card tree, walking (and with create, making) its
     * folders; null when no tree is granted or the path lies outside it.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean create, Context context) {
        // Only the first saved tree is used; PreferenceHelper keeps at most one.
        String[] trees = PreferenceHelper.getTreeUris(context);
        if (trees.length == 0) {
            return null;
        }
        String root = getTreeRootPath(trees[0], context);
        String path = file.getAbsolutePath();
        // A plain prefix test: the path must start with the volume root of the granted tree.
        if (root == null || !path.startsWith(root)) {
            return null;
        }
        DocumentFile doc = DocumentFile.fromTreeUri(context, Uri.parse(trees[0]));
        // rel starts with a slash, so the first split part is empty and skipped: root
        // /storage/ABCD and file /storage/ABCD/Music/a.mp3 give the parts "", "Music" and "a.mp3".
        String rel = path.substring(root.length());
        String[] parts = rel.split("/");
        for (int i = 0; i < parts.length && doc != null; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            DocumentFile next = doc.findFile(parts[i]);
            // Missing segments are made only when create is set; the last one becomes a file when
            // isDirectory is false, and every other one becomes a folder. Without create, a
            // missing segment leaves doc null, which ends the loop and returns null.
            if (next == null && create) {
                boolean last = i == parts.length - 1;
                next = last && !isDirectory ? doc.createFile("", parts[i]) : doc.createDirectory(parts[i]);
            }
            doc = next;
        }
        return doc;
    }
}
