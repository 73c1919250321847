/*
 * Copies or moves a list of selected files into a target directory on a background task, reporting
 * per-item progress and a final success flag. A caller first sets the operation and list with
 * prepareCopy or prepareCut, then calls start, which registers on the default EventBus, resets the
 * cancel flag and launches CopyTask or CutTask. Each task's finish method toasts the outcome,
 * clears the list and calls the completion listener. Posting a CopyCancelEvent sets the shared
 * volatile flag that the item loops and the checked helpers test, and cancels the running task.
 * When PermissionUtils.requiresDocumentAccess() is true, work goes through context-aware FileUtils
 * calls; otherwise plain streams and File.renameTo are used, and created or moved entries are
 * recorded in SearchIndex.
 */
package com.velvatra.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.async.ModernAsyncTask;
import core.util.FileUtils;
import core.util.PermissionUtils;
import core.util.ToastUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class CopyHelper {
    private static CopyHelper instance;
    /**
     * Null until prepareCopy or prepareCut runs; start switches on it, and a null value throws
     * inside start's try, so no task is launched.
     */
    private OperationType operationType;

    public enum OperationType { COPY, CUT }

    private Context context;
    /**
     * Held by reference, so finish clearing it also empties the list object the caller passed in.
     */
    private List<FileHolder> selectedFiles;
    private CompletionListener completionListener;
    private ProgressListener progressListener;
    /**
     * Volatile so a write from onEvent is seen by the loops the task runs, which test it before
     * each item and at each checked recursion step.
     */
    private volatile boolean cancelled = false;
    /**
     * Kept only so onEvent can cancel the task launched by the latest start.
     */
    private ModernAsyncTask currentTask;

    public interface ProgressListener {
        void onProgress(int position);
    }

    public interface CompletionListener {
        void onComplete(boolean success);
    }

    public CopyHelper(Context context) {
        this.context = context;
    }

    /**
     * The shared instance keeps the application context rather than the caller's; once it exists,
     * later context arguments are ignored.
     */
    public static CopyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CopyHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void prepareCopy(List<FileHolder> selectedFiles) {
        operationType = OperationType.COPY;
        this.selectedFiles = selectedFiles;
    }

    public void prepareCut(List<FileHolder> selectedFiles) {
        operationType = OperationType.CUT;
        this.selectedFiles = selectedFiles;
    }

    // Posted on the EventBus to abort the running operation
    public void onEvent(CopyCancelEvent copyCancelEvent) {
        cancelled = true;
        // The flag alone stops the loops at their next check; cancel(true) is requested only for a
        // task still running.
        if (currentTask != null && currentTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
            currentTask.cancel(true);
        }
    }

    /**
     * Replaces the list but keeps the operation type chosen by the last prepare call.
     */
    public void setClipboard(List<FileHolder> files) {
        selectedFiles = files;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Listeners passed here replace any set earlier; nothing runs and no listener is called if
     * directory is not an existing directory.
     */
    public void start(final File directory, CompletionListener completionListener, ProgressListener progressListener) {
        this.completionListener = completionListener;
        this.progressListener = progressListener;
        try {
            // Registering is skipped when already registered, since the default EventBus throws on
            // a second register of the same subscriber.
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // Reset so a cancel posted during an earlier run does not abort this one.
        cancelled = false;
        try {
            if (directory.isDirectory()) {
                switch (operationType) {
                    case COPY:
                        ModernAsyncTask copyTask = new CopyTask();
                        copyTask.execute(new File[]{directory});
                        currentTask = copyTask;
                        break;
                    case CUT:
                        ModernAsyncTask cutTask = new CutTask();
                        cutTask.execute(new File[]{directory});
                        currentTask = cutTask;
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs copySelectedTo on the single target directory passed to execute, with a toast before
     * the work begins.
     */
    private class CopyTask extends ModernAsyncTask<File, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            String copyMessage = context.getResources().getString(R.string.copying);
            ToastUtils.getInstance().show(context, copyMessage, Toast.LENGTH_SHORT);
        }

        @Override
        protected Boolean doInBackground2(File... param) {
            return copySelectedTo(param[0]);
        }

        @Override
        protected void onCancelled() {
            finish(false);
        }

        @Override
        protected void onCancelledResult(Boolean result) {
            finish(result);
        }

        /**
         * Picks the success or error message from result, then does the shared cleanup for this
         * run.
         */
        private void finish(Boolean result) {
            String finishMessage;
            if (result) finishMessage = context.getResources().getString(R.string.copied);
            else finishMessage = context.getResources().getString(R.string.copy_error);
            ToastUtils.getInstance().show(context, finishMessage, Toast.LENGTH_SHORT);
            // After this, a second start without a new prepare call has nothing to copy.
            selectedFiles.clear();
            if (completionListener != null) {
                completionListener.onComplete(result);
                // Nulled so the listener fires at most once per start.
                completionListener = null;
            }
            try {

                // Unsubscribes so later cancel events are ignored until start registers again.
                EventBus.getDefault().unregister(CopyHelper.this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same flow as CopyTask, but runs moveSelectedTo and uses the move messages.
     */
    private class CutTask extends ModernAsyncTask<File, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            String moveMessage = context.getResources().getString(R.string.moving);
            ToastUtils.getInstance().show(context, moveMessage, Toast.LENGTH_SHORT);
        }

        @Override
        protected Boolean doInBackground2(File... param) {
            return moveSelectedTo(param[0]);
        }

        @Override
        protected void onCancelled() {
            finish(false);
        }

        @Override
        protected void onCancelledResult(Boolean result) {
            finish(result);
        }

        private void finish(Boolean result) {
            String finishMessage;
            if (result) finishMessage = context.getResources().getString(R.string.moved);
            else finishMessage = context.getResources().getString(R.string.move_error);
            ToastUtils.getInstance().show(context, finishMessage, Toast.LENGTH_SHORT);
            selectedFiles.clear();
            if (completionListener != null) {
                completionListener.onComplete(result);
                completionListener = null;
            }
            try {

                EventBus.getDefault().unregister(CopyHelper.this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns false if any selected item fails or the run is cancelled. Progress is reported after
     * each item with its zero-based index, so three items give 0, 1, 2. An exception ends the loop
     * and returns false.
     */
    private boolean copySelectedTo(File directory) {
        int progressCounter = 0;
        boolean result = true;
        try {
            // Context-aware file operations are used when plain java.io access is not enough
            if (PermissionUtils.requiresDocumentAccess()) {
                for (FileHolder holder : selectedFiles) {
                    if (cancelled) return false;
                    // A destination at or below the source path is refused, for example
                    // copying /sdcard/A into /sdcard/A/B, since copying a folder into its own
                    // subtree would keep finding new entries to copy.
                    if ((directory.getAbsolutePath() + File.separator).startsWith(holder.getFile().getAbsolutePath() + File.separator)) {
                        result = false;
                    } else {
                        File destinationFile = FileUtils2.getUniqueCopyFile(context, directory, holder.getName());
                        // Files and directories take different helpers; with &=, one failed item
                        // makes the run false while the loop still goes on to the rest.
                        result &= holder.getFile().isFile() ? copyFileSafe(holder.getFile(), destinationFile) : copyRecursiveChecked(holder.getFile(), destinationFile);
                    }
                    // Reported even for a refused or failed item, so the listener sees one call
                    // per item.
                    if (progressListener != null) {
                        progressListener.onProgress(progressCounter);
                    }
                    progressCounter++;
                }
            } else {
                // Same checks as above, but copying is done with plain streams, and recursion here
                // tests the cancel flag only between top-level items.
                for (FileHolder holder : selectedFiles) {
                    if (cancelled) return false;
                    if ((directory.getAbsolutePath() + File.separator).startsWith(holder.getFile().getAbsolutePath() + File.separator)) {
                        result = false;
                    } else {
                        File destinationFile = FileUtils2.getUniqueCopyFile(context, directory, holder.getName());
                        result &= holder.getFile().isFile() ? copyFileContents(holder.getFile(), destinationFile) : copyRecursive(holder.getFile(), destinationFile);
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(progressCounter);
                    }
                    progressCounter++;
                }
            }
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), e);
            result = false;
        }
        return result;
    }

    /**
     * Document-access recursive copy that tests the cancel flag at every entry and adds each
     * created directory and copied file to the index.
     */
    private boolean copyRecursiveChecked(File src, File dst) {
        if (cancelled) return false;
        boolean result = true;
        if (src.isDirectory()) {
            boolean createResult = false;
            if (!dst.exists()) {
                // createResult stays false when dst already exists or mkdir fails; both cases fall
                // through to the FileUtils fallback below.
                if (createResult = dst.mkdir()) {
                    SearchIndex.getInstance(context).addFile(dst);
                }
            }

            if (!createResult) {
                // A null return means the destination directory could not be made, so this branch
                // reports failure without copying children.
                if (FileUtils.createDirectory(dst, true, true, context) == null) {
                    return false;
                }
            }

            for (String filename : src.list()) {
                File s = new File(src, filename);
                File d = new File(dst, filename);
                // Subdirectories recurse; files go through copyFileSafe, which also indexes them.
                result &= s.isDirectory() ? copyRecursiveChecked(s, d) : copyFileSafe(s, d);
            }
        } else {
            result &= FileUtils.copyFile(src, dst, context);
            if (result) {
                SearchIndex.getInstance(context).addFile(dst);
            }
        }
        return result;
    }

    /**
     * Success here means copyFile reported the copy and did not throw.
     */
    private boolean copyFileSafe(File src, File dst) {
        try {
            if (cancelled) return false;
            if (!FileUtils.copyFile(src, dst, context)) return false;
            // Only files that copied successfully are indexed.
            SearchIndex.getInstance(context).addFile(dst);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Plain java.io recursive copy with no cancel check of its own.
     */
    private boolean copyRecursive(File src, File dst) {
        boolean result = true;
        if (src.isDirectory()) {
            // If mkdir fails, each child copy fails when its output stream cannot be opened, and
            // the &= below turns the result false.
            if (!dst.exists()) {
                if (dst.mkdir()) {
                    SearchIndex.getInstance(context).addFile(dst);
                }
            }
            for (String filename : src.list()) {
                result &= copyRecursive(new File(src, filename), new File(dst, filename));
            }
        } else {
            result &= copyFileContents(src, dst);
        }
        return result;
    }

    /**
     * Streams src into dst and indexes dst on success; any exception closes both streams and
     * returns false.
     */
    private boolean copyFileContents(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[32 * 1024];
            int read;
            // read returns -1 at end of file, ending the loop; a 100 KiB file takes four reads of
            // 32, 32, 32 and 4 KiB.
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
            // Output is closed before indexing so the written data is complete when dst is
            // recorded.
            out.close();
            in.close();
            SearchIndex.getInstance(context).addFile(dst);
            return true;
        } catch (Exception e) {
            closeQuietly(out);
            closeQuietly(in);
            return false;
        }
    }

    /**
     * Ignores null, which happens when an exception struck before that stream was opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Like copySelectedTo, but each item has its own try, so one throwing item marks the run false
     * while the loop goes on; the index path is renamed only for items that moved.
     */
    private boolean moveSelectedTo(File directory) {
        int progressCounter = 0;
        boolean result = true;
        try {
            if (PermissionUtils.requiresDocumentAccess()) {
                for (FileHolder holder : selectedFiles) {
                    // The absolute form is used for both the containment check and the old path
                    // given to renamePath.
                    File source = holder.getFile().getAbsoluteFile();
                    if (cancelled) return false;
                    try {
                        if ((directory.getAbsolutePath() + File.separator).startsWith(source.getAbsolutePath() + File.separator)) {
                            result = false;
                        } else {
                            File destinationFile = FileUtils.getMoveTarget(directory, holder.getName());
                            // Directories are rebuilt entry by entry through moveRecursive; single
                            // files go through moveFileSafe.
                            boolean moveResult = source.isDirectory() ? moveRecursive(source, destinationFile) : moveFileSafe(source, destinationFile);
                            result &= moveResult;
                            if (moveResult) {
                                SearchIndex.getInstance(context).renamePath(source.getAbsolutePath(), destinationFile);
                            }
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(progressCounter);
                    }
                    progressCounter++;
                }
            } else {
                for (FileHolder holder : selectedFiles) {
                    if (cancelled) return false;
                    try {
                        File source = holder.getFile().getAbsoluteFile();
                        if ((directory.getAbsolutePath() + File.separator).startsWith(source.getAbsolutePath() + File.separator)) {
                            result = false;
                        } else {
                            File destinationFile = FileUtils.getMoveTarget(directory, holder.getName());
                            // renameTo moves a file or a whole directory in one call and returns
                            // false instead of throwing when it cannot.
                            boolean moveResult = holder.getFile().renameTo(destinationFile);
                            if (moveResult) {
                                SearchIndex.getInstance(context).renamePath(source.getAbsolutePath(), destinationFile);
                            }
                            result &= moveResult;
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(progressCounter);
                    }
                    progressCounter++;
                }
            }
        } catch (Exception e) {
        }
        // An exception escaping the loop is swallowed and the result gathered so far is returned.
        return result;
    }

    /**
     * The destination directory is made before any children are moved into it. The source
     * directory is deleted when it is empty on entry, or once all its children have moved.
     */
    private boolean moveRecursive(File source, File destination) {

        if (cancelled) return false;
        boolean result = true;

        if (source.isDirectory()) {
            boolean createResult = false;
            if (!destination.exists()) {
                // createResult stays false if destination already exists or mkdir fails, sending
                // both cases to the FileUtils fallback.
                createResult = destination.mkdir();
            }
            if (!createResult) {
                if (FileUtils.createDirectory(destination, true, true, context) == null) {
                    return false;
                }
            }
            String[] fileNames = source.list();
            // An empty source directory only needs to be removed
            if(fileNames != null && fileNames.length == 0) {
                return FileUtils.deleteFile(source, context);
            }
            for (String filename : fileNames) {
                File s = new File(source, filename);
                File d = new File(destination, filename);
                // Every child is attempted even after one fails, because &= keeps the loop going.
                result &= s.isDirectory() ? moveRecursive(s, d) : moveFileSafe(s, d);
            }
            // The source is deleted only when every child moved, so after a partial failure the
            // remaining entries stay at their source.
            if (result) {
                result = FileUtils.deleteFile(source, context);
            }
        } else {
            // A non-directory source is moved directly, without the cancel check that moveFileSafe
            // adds.
            result &= FileUtils.moveFile(source, destination, context);

        }
        return result;
    }

    /**
     * Success here means moveFile reported the move and did not throw.
     */
    private boolean moveFileSafe(File source, File destination) {
        try {
            if (cancelled) return false;
            // The cancel test sits inside the try, so a cancelled call returns false just as a
            // failed or throwing move does.
            return FileUtils.moveFile(source, destination, context);
        } catch (Exception e) {
            return false;
        }
    }
}
