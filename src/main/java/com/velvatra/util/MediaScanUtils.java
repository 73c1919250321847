/*
 * Asks the system media scanner to index a single file or every regular file under a folder. A
 * folder is walked breadth-first with a queue, the paths are gathered into a list, and they go to
 * the scanner in one batch call.
 */
package com.velvatra.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.jaldatra.base.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class MediaScanUtils {

    static {
        // Runs once, when the class is first used: a null application context makes requireNonNull
        // throw, which fails class initialization; the "media" provider client is acquired and
        // released at once.
        AppConfig.getAppContext();
        Context context = AppConfig.getAppContext();
        Objects.requireNonNull(context);
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("media");
        if (client != null) {
            client.release();
        }
    }

    public static void collectPaths(File file, ConcurrentLinkedQueue<File> filePaths, List<String> inputPaths) {
        File[] files = file.listFiles();
        // listFiles gives null for a regular file or an unreadable folder, so then nothing is
        // added. Each polled file is recorded and each non-empty folder has its children queued,
        // so all depths are reached.
        if (files != null) {
            Collections.addAll(filePaths, files);
            if (file.isFile()) {
                inputPaths.add(file.getPath());
            }
            while (!filePaths.isEmpty()) {
                File currPath = filePaths.poll();
                if (currPath == null) continue;
                File[] nextFiles = currPath.listFiles();
                if (currPath.isFile()) {
                    inputPaths.add(currPath.getPath());
                }
                if (nextFiles != null && nextFiles.length != 0) {
                    Collections.addAll(filePaths, nextFiles);
                }
            }
        }
    }

    public static void scanPath(Context context, String startPath) {
        File file = new File(startPath);
        if (file.isFile()) {
            scanFile(context, startPath);
            return;
        }
        ConcurrentLinkedQueue<File> filePaths = new ConcurrentLinkedQueue<>();
        List<String> inputPaths = new ArrayList<>();
        collectPaths(file, filePaths, inputPaths);
        // An empty folder, or one with no readable files, gives no paths, and no scan is started.
        if (inputPaths.size() <= 0) {
            return;
        }
        String[] paths = new String[inputPaths.size()];
        inputPaths.toArray(paths);
        scanFiles(context, paths);
    }

    public static void scanFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanFiles(Context context, String[] paths) {
        // Null MIME types let the scanner infer each type; the null callback means no result is
        // reported.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

}
