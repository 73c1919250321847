/*
 * Sorts the files on external storage into six categories by walking every visible folder once per
 * scan. Each file is matched by its lowercased extension, added to its category list and, for
 * images, audio and video, passed to the listener set for that kind. Only after a full walk do the
 * new lists replace the old ones, and only then are six IndexRange counts posted on the EventBus.
 * Because a session id marked released makes the walk return early, the earlier lists and counts
 * stay in place. The same instance also holds small helpers for the download folder, int
 * preferences and list sorting.
 */
package com.velvatra.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.velvatra.IndexRange;
import com.velvatra.files.FileHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Category scanner of the file manager: walks the external storage once per scan, sorts every file
 * into images, audio, video, documents, apks and archives, reports each one to the listener set
 * for its kind and posts the counts as IndexRange{start = home tile 1..6, end = count}.
 * A scan whose session was released stops early and keeps the previous results.
 */
public class FileUtils {

    /**
     * Called from within scan, on the thread that runs it, once for each audio file. albumId is
     * always -1 here.
     */
    public interface AudioScanListener {
        void onAudioFound(String path, String dir, long albumId);
    }

    /**
     * Called from within scan for each image file, with the file's full path and its parent
     * folder.
     */
    public interface ImageScanListener {
        void onImageFound(String path, String dir);
    }

    /**
     * In scan this listener hears only of video files.
     */
    public interface FileFoundListener {
        void onFileFound(String path);
    }

    /**
     * These extensions are compared with the lowercased text after the last dot, so every entry in
     * these tables has to be lowercase to match.
     */
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] AUDIO = {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "mid", "midi"};
    /**
     * Package-visible so that MediaFileUtils can run the same video check.
     */
    static final String[] VIDEO = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "rmvb", "ts"};
    private static final String[] DOCUMENT = {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "csv", "wps", "epub"};
    private static final String[] ARCHIVE = {"zip", "rar", "7z", "tar", "gz", "bz2", "xz", "jar"};

    private static FileUtils instance;

    /**
     * Holds the session ids whose scans should stop. It is a synchronized set because release and
     * scan can run on different threads.
     */
    private final Set<String> released = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Each list is replaced as a whole at the end of a scan and is never changed in place
     * afterwards. Because the fields are volatile, a getter sees either the old list or the new
     * one.
     */
    private volatile ArrayList<File> images = new ArrayList<>(), audios = new ArrayList<>(),
            videos = new ArrayList<>(), documents = new ArrayList<>(), apks = new ArrayList<>(),
            archives = new ArrayList<>();
    private volatile AudioScanListener audioListener;
    private volatile ImageScanListener imageListener;
    private volatile FileFoundListener fileListener;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * A linear, case-sensitive search. An extension that is empty or written in a different case
     * matches no table.
     */
    static boolean is(String[] exts, String ext) {
        for (String e : exts) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    /** Walks the external storage for the session; listeners hear of each image, audio and video. */
    public void scan(Context context, String sessionId) {
        // The session id is cleared at the start, so a release that arrives before the scan begins
        // does not stop it. Only a release made during the walk stops it.
        released.remove(sessionId);
        ArrayList<File> img = new ArrayList<>(), aud = new ArrayList<>(), vid = new ArrayList<>(),
                doc = new ArrayList<>(), apk = new ArrayList<>(), arc = new ArrayList<>();
        ArrayList<File> dirs = new ArrayList<>();
        // The walk starts at the external storage root and uses the list as a stack, so folders
        // are visited depth first, last pushed first.
        dirs.add(Environment.getExternalStorageDirectory());
        while (!dirs.isEmpty()) {
            // The flag is checked once per folder, before that folder is read. A release therefore
            // takes effect at the next folder, and neither lists nor counts are published.
            if (released.contains(sessionId)) {
                return;
            }
            File[] children = dirs.remove(dirs.size() - 1).listFiles();
            // listFiles returns null for folders that cannot be read, and these are skipped.
            if (children == null) continue;
            for (File f : children) {
                if (f.isDirectory()) {
                    // Hidden folders, whose names start with a dot, are not descended into. Hidden
                    // files inside visible folders are still sorted.
                    if (!f.getName().startsWith(".")) dirs.add(f);
                    continue;
                }
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                // For example, "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", ".nomedia" gives
                // "nomedia", and a name with no dot matches no category.
                String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
                String path = f.getAbsolutePath();
                // The first matching table wins. "apk" is checked before the archive table, and
                // files that match no table are simply not collected.
                if (is(IMAGE, ext)) {
                    img.add(f);
                    ImageScanListener l = imageListener;
                    if (l != null) l.onImageFound(path, f.getParent());
                } else if (is(AUDIO, ext)) {
                    aud.add(f);
                    AudioScanListener l = audioListener;
                    if (l != null) l.onAudioFound(path, f.getParent(), -1L);
                } else if (is(VIDEO, ext)) {
                    vid.add(f);
                    FileFoundListener l = fileListener;
                    if (l != null) l.onFileFound(path);
                } else if (is(DOCUMENT, ext)) {
                    doc.add(f);
                } else if ("apk".equals(ext)) {
                    apk.add(f);
                } else if (is(ARCHIVE, ext)) {
                    arc.add(f);
                }
            }
        }
        // The lists are published only once the walk has finished, so the getters never return a
        // partly filled scan.
        images = img;
        audios = aud;
        videos = vid;
        documents = doc;
        apks = apk;
        archives = arc;
        // The counts are posted in a fixed order, with start 1 to 6 standing for images, audio,
        // video, documents, apks and archives. For example, 40 audio files are posted as start =
        // 2, end = 40.
        int[] counts = {img.size(), aud.size(), vid.size(), doc.size(), apk.size(), arc.size()};
        for (int i = 0; i < counts.length; i++) {
            IndexRange range = new IndexRange();
            range.start = i + 1;
            range.end = counts[i];
            EventBus.getDefault().post(range);
        }
    }

    /** Stops the session's scan if it is still walking. */
    public void release(boolean cancel, String sessionId) {
        // With cancel false this call does nothing.
        if (cancel) released.add(sessionId);
    }

    public void setListener(FileFoundListener listener) {
        fileListener = listener;
    }

    public void setScanListener(ImageScanListener listener) {
        imageListener = listener;
    }

    public void setAudioScanListener(AudioScanListener listener) {
        audioListener = listener;
    }

    public ArrayList<File> getImageFiles() {
        return images;
    }

    public ArrayList<File> getAudioFiles() {
        return audios;
    }

    public ArrayList<File> getVideoFiles() {
        return videos;
    }

    public ArrayList<File> getDocumentFiles() {
        return documents;
    }

    public ArrayList<File> getApkFiles() {
        return apks;
    }

    public ArrayList<File> getArchiveFiles() {
        return archives;
    }

    /** No ad network here: the ad slot stays empty. */
    public void loadAd(Activity activity) {
    }

    public static String getDownloadDirUri(Context context) {
        return downloadDir().getAbsolutePath();
    }

    private static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    /** Number of entries in the download folder, as shown on the downloads tile. */
    public String getDownloadCountText() {
        // This counts the direct entries of the folder, files and subfolders alike, without
        // looking further down. It gives "0" when the folder is missing or cannot be read.
        File[] files = downloadDir().listFiles();
        return String.valueOf(files == null ? 0 : files.length);
    }

    public static int getIntPref(Context context, String key) {
        // A key that has never been written reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putIntPref(Context context, String key, int value) {
        // apply stores the value in memory at once and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /** Sorts in place: 0 by name (ignoring case), 1 newest first. */
    public static void sortFiles(List<FileHolder> files, int mode) {
        // Every mode other than 1 sorts by name.
        if (mode == 1) {
            // The comparator takes b before a, so larger timestamps, meaning newer files, come
            // first.
            Collections.sort(files, (a, b) -> Long.compare(b.getFile().lastModified(), a.getFile().lastModified()));
        } else {
            Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
    }
}
