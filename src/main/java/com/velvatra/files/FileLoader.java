/*
 * A thread that lists one folder and posts the result to the given handler, which runs it on that
 * handler's looper. running is true from start until the result is built. cancel ends the listing
 * loop early and suppresses the message. writeableOnly, extensionFilter and mimeFilter narrow the
 * entries. The two string filters apply only to files, and an empty or null filter lets everything
 * through.
 */
package com.velvatra.files;

import android.content.Context;
import android.os.Handler;

import com.velvatra.util.MimeTypeRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists one folder on its own thread and posts what=500 with FileCategories: primaryFiles the
 * sub-folders, secondaryFiles the files (none when directoriesOnly), extraFiles empty. Both lists
 * are sorted by name; hidden entries are left out.
 */
public class FileLoader extends Thread {

    private final File directory;
    private final Context context;
    private final Handler handler;
    private final String mimeFilter;
    private final String extensionFilter;
    private final boolean writeableOnly;
    private final boolean directoriesOnly;
    private volatile boolean cancelled;
    private volatile boolean running;

    public FileLoader(File directory, Context context, Handler handler, MimeTypeRegistry registry,
                      String mimeFilter, String extensionFilter, boolean writeableOnly, boolean directoriesOnly) {
        this.directory = directory;
        this.context = context;
        this.handler = handler;
        this.mimeFilter = mimeFilter;
        this.extensionFilter = extensionFilter;
        this.writeableOnly = writeableOnly;
        this.directoriesOnly = directoriesOnly;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        ArrayList<FileHolder> dirs = new ArrayList<>();
        ArrayList<FileHolder> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File f : children) {
                if (cancelled) break;
                // Hidden entries are skipped, and with writeableOnly so are unwritable ones,
                // folders included.
                if (f.isHidden() || (writeableOnly && !f.canWrite())) continue;
                if (f.isDirectory()) {
                    dirs.add(new FileHolder(f, context));
                } else if (!directoriesOnly) {
                    // The lowercased name means a lowercase filter matches regardless of case:
                    // "Song.MP3" passes ".mp3" but never ".MP3".
                    String name = f.getName().toLowerCase();
                    if (extensionFilter != null && !extensionFilter.isEmpty() && !name.endsWith(extensionFilter)) continue;
                    FileHolder holder = new FileHolder(f, context, true);
                    // Prefix match on the MIME type: "image/" keeps "image/png". When a filter is
                    // set, a file with no known type is dropped.
                    if (mimeFilter != null && !mimeFilter.isEmpty()
                            && (holder.getMimeType() == null || !holder.getMimeType().startsWith(mimeFilter))) continue;
                    files.add(holder);
                }
            }
        }
        // Both lists use FileHolder's own Comparable ordering.
        Collections.sort(dirs);
        Collections.sort(files);
        FileCategories result = new FileCategories();
        result.primaryFiles = dirs;
        result.secondaryFiles = files;
        result.extraFiles = new ArrayList<>();
        // running is cleared before posting. After a cancel, the partial lists are still built and
        // sorted but never sent.
        running = false;
        if (!cancelled) handler.obtainMessage(500, result).sendToTarget();
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
    }
}
