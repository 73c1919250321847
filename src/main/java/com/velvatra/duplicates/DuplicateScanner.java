/*
 * Runs on a worker thread in two passes. First it walks external storage with an explicit stack
 * and buckets non-empty files by length. Then it hashes every file of each bucket with two or more
 * members and groups equal hashes. The result replaces duplicates in a single assignment, so a
 * reader sees either the previous map or the finished one. stop sets a flag that is checked per
 * folder and per hash. clear drops the result and the handler.
 */
package com.velvatra.duplicates;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.velvatra.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds files of equal content under the external storage: files of equal size are compared by
 * their MD5 hash. Sends what=3 when it starts and what=2 when getDuplicates holds the result
 * (group name = the first copy's file name, value = the paths of all copies).
 */
public class DuplicateScanner implements Runnable {

    private Handler handler;
    private volatile boolean stopped;
    private volatile Map<String, List<String>> duplicates = new LinkedHashMap<>();

    public DuplicateScanner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Resetting the flag lets the same instance run again after a stop.
        stopped = false;
        // A local copy is read because clear may set handler to null from another thread between
        // the check and the send.
        Handler h = handler;
        if (h != null) h.sendEmptyMessage(3);
        HashMap<Long, List<File>> bySize = new HashMap<>();
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStorageDirectory());
        while (!dirs.isEmpty()) {
            if (stopped) return;
            // Taking the last entry makes the walk depth-first. listFiles returns null for folders
            // that cannot be read, and these are skipped.
            File[] children = dirs.remove(dirs.size() - 1).listFiles();
            if (children == null) continue;
            for (File f : children) {
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (f.length() > 0) {
                    List<File> same = bySize.get(f.length());
                    if (same == null) bySize.put(f.length(), same = new ArrayList<>());
                    same.add(f);
                }
            }
        }
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (List<File> same : bySize.values()) {
            // A file with a unique size cannot have a duplicate, so it is never hashed; only size
            // collisions cost a read.
            if (same.size() < 2) continue;
            LinkedHashMap<String, List<String>> byHash = new LinkedHashMap<>();
            for (File f : same) {
                if (stopped) return;
                String hash = FileUtils2.getFileHash(f);
                // Files whose hash cannot be computed are left out of every group.
                if (hash == null) continue;
                List<String> paths = byHash.get(hash);
                if (paths == null) byHash.put(hash, paths = new ArrayList<>());
                paths.add(f.getAbsolutePath());
            }
            for (List<String> paths : byHash.values()) {
                if (paths.size() < 2) continue;
                String name = new File(paths.get(0)).getName();
                String key = name;
                // Group names stay unique. Three groups whose first copy is named a.jpg get the
                // keys "a.jpg", "a.jpg (2)" and "a.jpg (3)".
                for (int n = 2; result.containsKey(key); n++) key = name + " (" + n + ")";
                result.put(key, paths);
            }
        }
        duplicates = result;
        h = handler;
        // A stop arriving after the last check still stores the result, but no what=2 message is
        // sent.
        if (!stopped && h != null) h.sendEmptyMessage(2);
    }

    public Map<String, List<String>> getDuplicates() {
        return duplicates;
    }

    public void stop() {
        stopped = true;
    }

    public void clear() {
        duplicates = new LinkedHashMap<>();
        handler = null;
    }
}
