/*
 * Finds leftover folders of uninstalled apps and removes them. Records come from a leftover
 * database, either all rows via loadDatabaseItems or only given paths via queryPaths. Each record
 * whose folder still exists is walked by a FileScanner, which calls onFile for every file, so
 * files and sizes pile up on currentItem. Filled items go to the listener's onItemFound, and
 * execute ends with onComplete carrying the byte total. Because currentItem is a field shared
 * between the scan loop and onFile, one instance handles one scan at a time.
 */
package app.toolbox.full.command;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.IoUtils;
import core.util.LogUtils;
import core.util.PreferenceHelper;
import core.util.storage.ScanTypes;
import i.toolbox.full.clean.leftover.JunkRepository;
import i.toolbox.full.clean.leftover.LeftoverCallback;
import i.toolbox.full.clean.leftover.LeftoverDbHelper;
import i.toolbox.full.clean.leftover.LeftoverInfo;
import i.toolbox.full.clean.leftover.LeftoverRecord;
import i.toolbox.full.clean.path.PathConverter;
import app.toolbox.full.recycle.RecycleFileUtil;
import i.toolbox.full.scan.FileListener;
import i.toolbox.full.scan.FileScanner;
import i.toolbox.full.whitelist.WhitelistDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheCleanCommand extends BaseCommand implements LeftoverCallback, FileListener {
    public final static String TAG = "g";

    /**
     * itemIndex keeps growing across every execute and scanPaths call on the same instance;
     * maxCount is only passed on as the progress total.
     */
    private int itemIndex = 0;
    private int maxCount = 3000;
    /**
     * Read once in the constructor from preferences, defaulting to true; it decides in deleteItems
     * between the recycle helper and direct deletion.
     */
    boolean recycleEnabled = true;

    private FileScanner cleaner;
    private LeftoverInfo currentItem = null;
    private long totalSize;

    public CacheCleanCommand(Context context) {
        super(context);
        String key = context.getString(R.string.sp_key_clean_enable_recycle);
        recycleEnabled = PreferenceHelper.getBoolean(getContext(), key, true);
    }

    /**
     * Falls back to the package name when the record has no description: an empty description with
     * package "com.x" becomes "com.x". Any exception is swallowed.
     */
    private void fillDescription(LeftoverRecord item, String pkg) {
        try {
            if (TextUtils.isEmpty(item.description)) {
                item.description = pkg;
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onFile(File file) {
        // Files reported after a cancel, or before any item is set, are ignored, so totals stop
        // growing once cancelled.
        if (isCancelled()) {
            return;
        }
        if (currentItem == null) {
            return;
        }
        // A folder holding files of 10 and 30 bytes raises totalSize by 40, and the item gains one
        // child per file.
        totalSize += file.length();
        LeftoverInfo child = new LeftoverInfo(file);
        currentItem.addChild(child);
        currentItem.addSize(child.getSize());
    }

    @Override
    public void execute() {
        try {
            cleaner = new FileScanner(this.getContext());
            cleaner.setListener(this);
            List<LeftoverRecord> list = new ArrayList<>();
            try {
                // If loading throws, the run goes on with an empty list and still ends with
                // onComplete.
                list = loadDatabaseItems();
            } catch (Exception e) {
            }
            for (LeftoverRecord lri : list) {
                LogUtils.debug(TAG, "DB3::examine " + lri.getKey());
                // After a cancel, remaining records are skipped unscanned, but the loop still runs
                // to its end so onComplete is still sent.
                if (isCancelled()) {
                    continue;
                }
                if (lri.path == null) {
                    continue;
                }
                CommandProgress cp = new CommandProgress(this);
                cp.setPath(lri.path);
                cp.setIndex(itemIndex++);
                cp.setTotal(maxCount);
                // currentItem must be set before scanning, because onFile attaches each file to
                // whatever item is current at that moment.
                currentItem = new LeftoverInfo(new File(lri.path));
                currentItem.description = lri.description;
                currentItem.checked = lri.isChecked();
                currentItem.categoryId = lri.categoryId;
                cp.setData(currentItem);
                if (FileUtils.exists(lri.path)) { // 缓存文件存在
                    cleaner.scan(lri.path);
                    if (currentItem.getChildren() != null) {
                        if(getListener() != null) {
                            getListener().onItemFound(cp);
                        }
                    }
                }
            }
            // The item count is sent as -1 and the byte total is the sum from onFile; the same
            // call in the catch block lets a listener hear of completion even when the run fails.
            if(getListener() != null) {
                getListener().onComplete(getContext(),this, -1, totalSize);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            if(getListener() != null) {
                getListener().onComplete(getContext(),this, -1, totalSize);
            }
        }
    }

    /**
     * Same per-record scan as execute, limited to the given paths, but with no onComplete; an
     * empty result returns with no callback at all, and errors are only logged.
     */
    @Override
    public void scanPaths(ArrayList<String> list) {
        try {
            cleaner = new FileScanner(this.getContext());
            cleaner.setListener(this);
            List<LeftoverRecord> items = queryPaths(list);
            if (items == null || items.size() == 0) {
                return;
            }
            for (LeftoverRecord lri : items) {
                LogUtils.debug(TAG, "DB3::examine " + lri.getKey());
                if (isCancelled()) {
                    continue;
                }
                if (lri.path == null) {
                    continue;
                }
                CommandProgress cp = new CommandProgress(this);
                cp.setPath(lri.path);
                cp.setIndex(itemIndex++);
                cp.setTotal(maxCount);
                currentItem = new LeftoverInfo(new File(lri.path));
                currentItem.description = lri.description;
                currentItem.checked = lri.isChecked();
                currentItem.categoryId = lri.categoryId;
                cp.setData(currentItem);
                if (FileUtils.exists(lri.path)) { // 缓存文件存在
                    cleaner.scan(lri.path);
                    if (currentItem.getChildren() != null) {
                        if(getListener() != null) {
                            getListener().onItemFound(cp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Only the first list is read, each entry cast to a String path. With recycling on, paths go
     * to the recycle helper's recursive delete; otherwise they are deleted directly.
     */
    @Override
    public void deleteItems(List... items) {
        if (items.length > 0) {
            for (int i = 0; i < items[0].size(); i++) {
                if (recycleEnabled) {
                    RecycleFileUtil.deleteRecursively((String) items[0].get(i));
                } else {
                    FileUtils.delete((String) items[0].get(i));
                }
            }
        }
    }

    @Override
    public void setCancelled(boolean value) {
        super.setCancelled(value);
        // Setting the flag also stops the running scanner; clearing it does not restart anything.
        if (value) {
            if (cleaner != null) {
                cleaner.cancel(true);
            }
        }
    }

    /**
     * Keeps a row only when its stored path is non-empty, the full path from toFullPath exists,
     * the stored path is not among the whitelist's ignored paths, and it has linked packages with
     * none installed. Any error ends reading and returns what was gathered; cursor and database
     * are closed either way.
     */
    public List<LeftoverRecord> loadDatabaseItems() {
        List<LeftoverRecord> list = new ArrayList<>();
        LogUtils.debug(TAG, "DB3::traverseDatabase ===================");
        String filePath = "filePath";
        String TAG1_filePath = "_filePath";
        String TAG3_categoryId = "_categoryId";

        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            List<String> ignoredPaths = WhitelistDatabase.getInstance(getContext()).getIgnoredPaths();
            database = LeftoverDbHelper.getInstance(getContext()).getDatabase();
            String sql = String.format("select * from %1s", filePath);
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                if (isCancelled()) {
                    return list;
                }
                int _id = LeftoverDbHelper.getInt(cursor, "_id");
                String filePath1 = LeftoverDbHelper.getPathString(cursor, TAG1_filePath);
                String fullPath = JunkRepository.toFullPath(filePath1);
                LogUtils.debug(TAG, "DB3::traverseDatabase " + _id + ", " + filePath1 + " ==========");
                if (TextUtils.isEmpty(filePath1)) continue;
                if (!FileUtils.exists(fullPath)) continue;
                if (ignoredPaths.contains(filePath1)) continue;
                List<String> filePaths = LeftoverDbHelper.queryPackages(database, _id);
                if (filePaths.size() == 0 || JunkRepository.hasInstalledPackage(this.getContext(), filePaths)) continue;
                LeftoverRecord lri = new LeftoverRecord(fullPath);
                lri.categoryId = LeftoverDbHelper.getInt(cursor, TAG3_categoryId);
                lri.description = LeftoverDbHelper.getString(cursor, "_filePathDesc");
                lri.packageName = filePaths.get(0);
                fillDescription(lri, lri.packageName);
                // Only category 0 entries start out checked for removal.
                lri.setChecked(lri.categoryId == 0);
                list.add(lri);
                LogUtils.debug(TAG, "DB3::traverseDatabase add " + lri.description);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
            IoUtils.closeDatabase(database);
        }
        return list;
    }

    /**
     * Builds one record per given path that matches rows in the leftover table; null or empty
     * input returns null rather than an empty list.
     */
    public List<LeftoverRecord> queryPaths(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            return null;
        }
        List<LeftoverRecord> list = new ArrayList<>();
        String TAG1_filePath = "_filePath";
        String TAG2_filePathDesc = "_filePathDesc";
        String TAG3_categoryId = "_categoryId";

        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = LeftoverDbHelper.getInstance(this.getContext()).getDatabase();
            for (int i = 0, n = paths.size(); i < n; i++) {
                if (isCancelled()) {
                    break;
                }
                String path = paths.get(i);
                // Paths arrive absolute; the storage root is cut away and the rest converted with
                // PathConverter to match the stored form.
                if (path.contains(ScanTypes.ROOT_PATH)) {
                    path = path.replace(ScanTypes.ROOT_PATH, "");
                }
                String sql = String.format("select * from %1s where %2s = '%3s'", "filePath", TAG1_filePath, PathConverter.toDbValue(path));
                // The previous path's cursor is closed before the next query, and the last one is
                // closed in finally.
                IoUtils.closeCursor(cursor);
                cursor = database.rawQuery(sql, null);
                int count = cursor.getCount();
                // One record per path: when several rows pass the checks, each later row
                // overwrites the fields set by an earlier one.
                LeftoverRecord lri = new LeftoverRecord("");
                while (cursor.moveToNext()) {
                    if (isCancelled()) {
                        break;
                    }
                    String fullPath = JunkRepository.toFullPath(path);
                    if (!FileUtils.exists(fullPath)) continue;
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex(TAG3_categoryId));
                    String pathDesc = cursor.getString(cursor.getColumnIndex(TAG2_filePathDesc));
                    List<String> packages = LeftoverDbHelper.queryPackages(database, _id);
                    if (packages.size() == 0 || JunkRepository.hasInstalledPackage(this.getContext(), packages)) {
                        continue;
                    }
                    lri.path = fullPath;
                    lri.packageName = packages.get(0);
                    lri.description = pathDesc;
                    fillDescription(lri, lri.packageName);
                    lri.categoryId = categoryId;
                    lri.setChecked(categoryId == 0);
                }
                // count is taken before the loop, so the record is added whenever the query
                // matched any row.
                if (count > 0) {
                    list.add(lri);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
            IoUtils.closeDatabase(database);
        }
        return list;
    }
}
