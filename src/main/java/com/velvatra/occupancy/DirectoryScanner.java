package com.velvatra.occupancy;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Builds the FileNode size tree of a folder on its own thread and posts what=526 with the root
 * node. getScanCount tells how many entries were visited so far.
 */
public class DirectoryScanner extends Thread {

    private final File root;
    private Handler handler;
    private volatile boolean cancelled;
    private volatile int scanCount;

    /** Largest first. */
    public static class SizeComparator implements Comparator<FileNode<String>> {
        @Override
        public int compare(FileNode<String> a, FileNode<String> b) {
            return Long.compare(b.size, a.size);
        }
    }

    public DirectoryScanner(File root, Context context, Handler handler) {
        this.root = root;
        this.handler = handler;
    }

    @Override
    public void run() {
        FileNode<String> top = new FileNode<>(root);
        ArrayDeque<FileNode<String>> pending = new ArrayDeque<>();
        ArrayList<FileNode<String>> order = new ArrayList<>();
        pending.add(top);
        while (!pending.isEmpty()) {
            if (cancelled) return;
            FileNode<String> node = pending.poll();
            order.add(node);
            File[] children = new File(node.path).listFiles();
            if (children == null) continue;
            for (File f : children) {
                scanCount++;
                FileNode<String> child = node.addChild(f);
                if (f.isDirectory()) pending.add(child);
            }
        }
        // sizes of sub-folders are known only now: add them up from the deepest level
        for (int i = order.size() - 1; i >= 0; i--) {
            order.get(i).recalculate();
        }
        Handler h = handler;
        if (!cancelled && h != null) {
            h.obtainMessage(526, top).sendToTarget();
        }
    }

    public int getScanCount() {
        return scanCount;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Drops the handler so nothing is posted any more. */
    public void release() {
        handler = null;
    }
}
