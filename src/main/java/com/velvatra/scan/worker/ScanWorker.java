package com.velvatra.scan.worker;

import com.velvatra.index.cache.dao.EntryFactory;
import com.velvatra.scan.FileScanner;
import com.velvatra.scan.ScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pooled scanning worker that walks directory trees
 * on multiple threads, feeding discovered File objects
 * into an EntryFactory (typically a DAO) for persistence.
 */
public class ScanWorker extends IgnoredDirs implements ScanListener {

    private EntryFactory entryFactory;
    private int threadCount;
    private ExecutorService executor;
    private boolean includeFiles;

    private AtomicBoolean cancelled;
    private ArrayList<AtomicBoolean> doneFlags;
    private ConcurrentLinkedQueue<String> pendingDirs =
            new ConcurrentLinkedQueue<String>();

    /**
     * cachedOnly becomes includeFiles: when true, plain files are indexed along with directories.
     */
    public ScanWorker(EntryFactory factory, int threads, boolean cachedOnly) {
        entryFactory = factory;
        threadCount = threads;
        // Threads are created on demand for each WorkerTask submitted.
        executor = Executors.newCachedThreadPool();
        includeFiles = cachedOnly;

        cancelled = new AtomicBoolean(false);
        doneFlags = new ArrayList<AtomicBoolean>();

        // One done flag per worker; WorkerTask indexes must stay below threads.
        for (int i = 0; i < threads; i++) {
            doneFlags.add(new AtomicBoolean(false));
        }
    }

    /**
     * Adds a file to output if it passes the accept filter,
     * silently ignoring null entries.
     */
    private void collect(File target, List<Object> output) {
        // accept queues directories as a side effect, so each child directory is queued before its
        // entry is created.
        if (!accept(target)) {
            return;
        }

        Object result = entryFactory.createEntry(target);
        // Null results from the factory are dropped.
        if (result != null) {
            output.add(result);
        }
    }

    /**
     * Begins scanning from the given root: collects its direct
     * children, persists them and then starts the worker threads.
     */
    @Override
    public void visit(File root) throws Exception {
        try {
            if (!root.exists()) {
                return;
            }
            ArrayList<Object> found = new ArrayList<Object>();
            File[] entries = root.listFiles();

            if (entries != null) {
                // Set only once listFiles succeeds; a root that is not a directory or cannot be
                // listed leaves the flag as it was.
                FileScanner.scanning = new AtomicBoolean(true);
                for (File entry : entries) {
                    // Lower-cased so the skip list matches regardless of case.
                    String name = entry.getName().toLowerCase();
                    if (skipNames.contains(name)) {
                        continue;
                    }

                    collect(entry, found);
                    // Cancelling returns before the collected direct children are persisted.
                    if (getCancelled().get()) {
                        return;
                    }
                }

                // Direct children are stored before any worker starts.
                entryFactory.persistAll(found);

                int workerCount = threadCount;
                // Each visit starts threadCount new tasks; with several roots, tasks from earlier
                // roots may already be draining the shared queue.
                for (int i = 0; i < workerCount; i++) {
                    executor.execute(new WorkerTask(i));
                }
            }
        } catch (Exception e) {
            // silently skip unreadable roots
        }
    }

    /**
     * Returns the cancellation flag checked by the scan loops.
     */
    public AtomicBoolean getCancelled() {
        return cancelled;
    }

    /**
     * Decides whether a file entry should be included.
     * Directories are queued for scanning and always included;
     * plain files only when includeFiles is set.
     */
    protected boolean accept(File entry) {
        if (entry.isDirectory()) {
            // The directory is queued for workers to descend and is also indexed itself.
            pendingDirs.add(entry.getPath());
            return true;
        }
        return includeFiles;
    }

    @Override
    public void begin() throws Exception {}

    /**
     * Internal worker that polls directories from the
     * shared queue and indexes their contents.
     * Writes entries in batches.
     */
    private class WorkerTask implements Runnable {
        private int index;

        public WorkerTask(int workerIndex) {
            index = workerIndex;
        }

        private void drainQueue() throws OutOfMemoryError {
            List<Object> batch = new ArrayList<Object>();

            while (!pendingDirs.isEmpty()) {
                // Another worker may empty the queue between isEmpty and poll, hence the null
                // check.
                String currentPath = pendingDirs.poll();
                if (currentPath == null) {
                    continue;
                }

                File parent = new File(currentPath);
                File[] entries = parent.listFiles();
                // Unreadable and empty directories are skipped without touching the batch.
                if (entries == null || entries.length == 0) {
                    continue;
                }

                // On cancel, entries collected but not yet persisted are discarded.
                if (getCancelled().get()) {
                    // clear in-flight batch and exit
                    batch.clear();
                    break;
                }

                int total = entries.length;
                int i = 0;
                // manual loop unrolling by four
                for (; i < total / 4; i += 4) {
                    collect(entries[i], batch);
                    collect(entries[i + 1], batch);
                    collect(entries[i + 2], batch);
                    collect(entries[i + 3], batch);
                }
                for (; i < total; i++) {
                    collect(entries[i], batch);
                }

                // Flushes once the batch holds at least 25 entries; smaller batches carry over to
                // the next directory.
                int queue = batch.size();
                if (queue >= 25) {
                    entryFactory.persistAll(batch);
                    batch.clear();
                    try {
                        // Pauses 150 ms after each flush.
                        Thread.sleep(150L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // flush remaining entries
            if (!batch.isEmpty()) {
                entryFactory.persistAll(batch);
            }
        }

        /**
         * Drains the directory queue, then signals done and
         * waits for the other workers or a cancellation.
         * On OOM, marks this worker done, clears the queue and exits.
         */
        @Override
        public void run() {
            try {
                drainQueue();
            } catch (OutOfMemoryError oom) {
                // panic cleanup — no more work
                try {
                    // On OOM this worker is marked done and the queue cleared, so other workers
                    // find no further directories.
                    doneFlags.get(index).set(true);
                    if (pendingDirs != null) {
                        pendingDirs.clear();
                    }
                    System.gc(); // last-ditch effort
                } catch (Exception e) {
                    // already going down, ignore
                }
                return;
            }

            // normal completion — signal done, wait for peers
            doneFlags.get(index).set(true);

            // Polls once a second until every worker flag is set or the scan is cancelled.
            while (true) {
                int finished = 0;
                for (int i = 0; i < threadCount; i++) {
                    finished += doneFlags.get(i).get() ? 1 : 0;
                }

                if (finished == threadCount) {
                    FileScanner.scanning.set(false);
                    return;
                }
                if (getCancelled().get()) {
                    return;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
