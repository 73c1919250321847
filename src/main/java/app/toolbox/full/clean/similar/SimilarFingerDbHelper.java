/*
 * Owns the SQLite file that caches image fingerprints and hands out one shared helper and one dao.
 * getInstance creates the helper once with double-checked locking, keeping the context from the
 * first call. getWritableDatabase is overridden so callers get null instead of an exception, and a
 * file that fails to open is deleted and recreated once. onCreate builds the table whose column
 * positions SimilarFingerDao.loadAll depends on.
 */
package app.toolbox.full.clean.similar;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldatra.base.AppConfig;

public class SimilarFingerDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "SimiarPicFinger";
    private static final String DatabaseName = "simiar_pic_finger_cache.db";
    /**
     * volatile so that the unsynchronized first read in getInstance sees a fully constructed
     * helper.
     */
    private static volatile SimilarFingerDbHelper instance = null;
    private SimilarFingerDao dao = null;

    private SimilarFingerDbHelper(Context context) {
        super(context, DatabaseName, null, 1);
    }

    /**
     * IF NOT EXISTS lets the statement run without failing on a file that already has the table.
     */
    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        sql.append("_id integer primary key autoincrement");
        sql.append(", media_id integer");
        sql.append(", last_modified integer");
        sql.append(", is_simiar integer");
        sql.append(", file_name text");
        sql.append(", definition double");
        sql.append(", finger varchar(255)");
        sql.append(", finger_ave varchar(256))");
        db.execSQL(sql.toString());
    }

    public static SimilarFingerDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SimilarFingerDbHelper.class) {
                if (instance == null) {
                    instance = new SimilarFingerDbHelper(context);
                }
            }
        }
        return instance;
    }

    public SimilarFingerDao getDao() {
        synchronized (SimilarFingerDbHelper.class) {
            if (this.dao == null) {
                synchronized (SimilarFingerDbHelper.class) {
                    if (this.dao == null) {
                        this.dao = new SimilarFingerDao();
                    }
                }
            }
        }
        return this.dao;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        Context context = AppConfig.getAppContext();
        // Without an application context no database is opened and null is returned, which
        // SimilarFingerDao's try blocks absorb.
        if (context == null) {
            return null;
        }
        try {
            try {
                db = super.getWritableDatabase();
            } catch (SQLException e) {
                // the database file is unusable: recreate it
                context.deleteDatabase(DatabaseName);
                // Second and last attempt; if it fails, the outer catch returns null.
                db = super.getWritableDatabase();
            }
        } catch (Exception ex) {
            // the database could not be opened; null is returned
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
