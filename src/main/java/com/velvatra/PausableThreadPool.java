/*
 * Fixed-size thread pool whose workers can be held before each task starts. pause and resume flip
 * a flag under pauseLock. beforeExecute runs on the worker thread just before a task and waits on
 * resumeCondition while the flag is set. Tasks already running are not stopped.
 */
package com.velvatra;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPool extends ThreadPoolExecutor {
    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition resumeCondition = pauseLock.newCondition();

    public PausableThreadPool(int nThreads) {
        // Core and maximum size are both nThreads and the queue is unbounded, so extra tasks wait
        // in the queue instead of adding threads.
        super(nThreads, nThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            resumeCondition.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    // Blocks each task until the pool is resumed
    @Override
    protected void beforeExecute(Thread worker, Runnable task) {
        super.beforeExecute(worker, task);
        pauseLock.lock();
        try {
            while (paused) {
                resumeCondition.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status, and the task then runs even though the pool may still
            // be paused.
            worker.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }
}
