/*
 * Keeps a table of package names with the time each was added, for processes under cooling. One
 * lazily created instance holds a writable database, and the static LOCK guards creation and every
 * table access. addProcess stamps the current time; getCoolingPackages returns packages added
 * within the last three hours and deletes older rows while reading. removeProcess deletes one row.
 * The enabled flag decides whether reads return anything.
 */
package app.toolbox.full.clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaldatra.base.AppConfig;

import core.util.LogUtils;

import java.util.ArrayList;

public class ProcessCoolingDao {
    //降温进程数据库
    private SQLiteDatabase database;

    /**
     * The same monitor guards instance creation, the reads and writes, and setEnabled.
     */
    private static Object LOCK = new Object();

    private static ProcessCoolingDao instance;
    private boolean enabled = true;

    private ProcessCoolingDao(Context context) {
        CoolingDbHelper dbHelper = new CoolingDbHelper(context.getApplicationContext());
        // The database is opened once here and held for the singleton's lifetime.
        database = dbHelper.getWritableDatabase();
    }

    public static ProcessCoolingDao getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ProcessCoolingDao(AppConfig.getAppContext());
            }
            return instance;
        }
    }

    /**
     * 删除降温进程
     *
     * @return 是否删除成功
     */
    public boolean removeProcess(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // Becomes true whenever the delete call returns without throwing, even if no row matched
        // the name.
        boolean result = false;
        try {
            if (database != null) {
                synchronized (LOCK) {
                    try {
                        database.delete("cooling_time",
                                "pkg=?",
                                new String[]{pkgName});
                        LogUtils.debug("ProcessCoolingDbDao", "deleteProcess :" + pkgName);
                        result = true;
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 创建插入值
     *
     * @param pkgName 包名
     * @return 包名和当前时间
     */
    protected ContentValues createValues(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            // Returns null for an empty name; addProcess rejects empty names before it gets here.
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put("pkg", pkgName);
        // Epoch milliseconds, compared with the three-hour limit in getCoolingPackages.
        cv.put("time", System.currentTimeMillis());
        return cv;
    }

    /**
     * 获取降温进程
     *
     * @return 包名列表
     */
    public ArrayList<String> getCoolingPackages() {
        ArrayList<String> packages = new ArrayList<String>();
        Cursor cursor = null;
        String pkgName;
        long time;
        synchronized (LOCK) {
            cursor = database.query("cooling_time", null, null, null, null, null, null);
            if (cursor != null) {
                // When disabled or the table is empty, the loop is skipped, the cursor is closed
                // here and an empty list is returned.
                if (cursor.moveToFirst() && enabled) {
                    do {
                        time = cursor.getLong(cursor.getColumnIndex("time"));
                        pkgName = cursor.getString(cursor.getColumnIndex("pkg"));

                        // 3 * 60 * 60 * 1000 = 10,800,000 ms. A row stored at time T is deleted by
                        // a read at T + 10,800,001, while a row exactly three hours old is kept.
                        if (System.currentTimeMillis() - time > 3 * 60 * 60 * 1000) {//大于3小时，从数据库去掉
                            // removeProcess takes LOCK again on the same thread; Java monitors are
                            // reentrant, so this does not block.
                            removeProcess(pkgName);
                        } else if (!TextUtils.isEmpty(pkgName)) {
                            packages.add(pkgName);
                        }
                    } while (cursor.moveToNext() && enabled);
                } else {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        // The cursor is closed after the lock is released, when the loop ran.
        if (cursor != null) {
            cursor.close();
        }
        return packages;
    }

    /**
     * 添加降温进程
     *
     * @param pkgName 包名
     * @return 是否插入成功
     */
    public boolean addProcess(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean result = false;
        try {
            if (database != null) {
                synchronized (LOCK) {
                    // pkg is the primary key; adding a package already stored replaces its row, so
                    // its time is refreshed.
                    long insertResult = database.insertWithOnConflict("cooling_time", null, createValues(pkgName), SQLiteDatabase.CONFLICT_REPLACE);
                    if (insertResult != -1) {
                        LogUtils.debug("ProcessCoolingDbDao", "insertCoolingProcess: " + pkgName);
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enable) {
        // Waits for any running read or write under LOCK before changing the flag.
        synchronized (LOCK) {
            enabled = enable;
        }
    }
}
