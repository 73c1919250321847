/*
 * Hands out a new greenDAO session on the file index database for each call. One SQLiteOpenHelper
 * is kept and reused as long as AppConfig returns the same context. That helper creates the table
 * when the database file is first made, and it does nothing on an upgrade.
 */
package com.velvatra.orm.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldatra.base.AppConfig;

/** Opens the file index database ("file_index.db") and hands out greenDAO sessions on it. */
public class SearchSessionManager {

    private static SQLiteOpenHelper helper;
    private static Context context;

    public static synchronized SearchDaoSession getSession() {
        Context ctx = AppConfig.getAppContext();
        // A new helper is built when none exists yet, or when AppConfig now returns a different
        // context object from the one the helper was made with.
        if (helper == null || ctx != context) {
            context = ctx;
            helper = new SQLiteOpenHelper(ctx, "file_index.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    SearchDao.createTable(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Every call wraps a new session around the helper's writable database, so sessions made
        // on one helper share its open connection.
        return new SearchDaoSession(helper.getWritableDatabase());
    }
}
