/*
 * Reads, writes and deletes cached image fingerprint rows in the SimiarPicFinger table. Each
 * method opens the database lazily through SimilarFingerDbHelper and runs under one static lock,
 * so all instances serialize their access. deleteRecords and saveAll each run in a single
 * transaction and swallow errors, while loadAll returns whatever rows it read. close drops the
 * handle, and the next call reopens it.
 */
package app.toolbox.full.clean.similar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jaldatra.base.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimilarFingerDao {
    /**
     * Static, so every dao instance shares this lock, not just one object.
     */
    private static final byte[] LOCK = new byte[0];
    private SQLiteDatabase database;

    /**
     * Each id is matched against the file_name column, so the list holds file names. A null or
     * empty list returns without touching the database, and empty entries are skipped.
     */
    public void deleteRecords(ArrayList<String> beDeleteIds) {
        if (beDeleteIds != null && beDeleteIds.size() != 0) {
            synchronized (LOCK) {
                try {
                    if (this.database == null) {
                        this.database = SimilarFingerDbHelper.getInstance(AppConfig.getAppContext()).getWritableDatabase();
                    }
                    this.database.beginTransaction();
                    int length = beDeleteIds.size();
                    for (int i = 0; i < length; i++) {
                        String pic_id = beDeleteIds.get(i);
                        if (!TextUtils.isEmpty(pic_id)) {
                            StringBuilder where = new StringBuilder("file_name");
                            where.append(" = ?");
                            // Logs the file name with the number of rows the delete removed.
                            Log.d("Similar delete", pic_id + "," + this.database.delete(SimilarFingerDbHelper.TABLE_NAME, where.toString(), new String[]{pic_id}));
                        }
                    }
                    // Reached only if every delete succeeded; an exception skips it, so
                    // endTransaction rolls back all deletes of this call.
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    // failures are ignored; the transaction is still ended below
                } finally {
                    // Covers getWritableDatabase returning null, in which case beginTransaction
                    // was never reached.
                    if (this.database != null) {
                        this.database.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * The field is nulled only when the handle was open, and a null field makes the next call
     * reopen it through the helper.
     */
    public void close() {
        synchronized (LOCK) {
            try {
                if (this.database != null) {
                    if (this.database.isOpen()) {
                        this.database.close();
                        this.database = null;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public HashMap<String, SimilarFingerRecord> loadAll() {
        HashMap<String, SimilarFingerRecord> map = new HashMap<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                if (this.database == null) {
                    this.database = SimilarFingerDbHelper.getInstance(AppConfig.getAppContext()).getWritableDatabase();
                }
                // A null column list selects all columns in table order, which the index reads
                // below rely on: 0 is _id, then media_id, last_modified, is_simiar, file_name,
                // definition, finger and finger_ave.
                cursor = this.database.query(SimilarFingerDbHelper.TABLE_NAME, null, null, null, null, null, "last_modified DESC ");
                while (cursor.moveToNext()) {
                    long mediaId = cursor.getLong(1);
                    long lastModified = cursor.getLong(2);
                    int isSimilar = cursor.getInt(3);
                    String file_name = cursor.getString(4);
                    double definition = cursor.getDouble(5);
                    String finger_algoColor = cursor.getString(6);
                    String finger_algoAve = cursor.getString(7);
                    SimilarFingerRecord cache = new SimilarFingerRecord(file_name, finger_algoColor, finger_algoAve, definition, mediaId, lastModified, isSimilar);
                    // Rows arrive newest first, so if two rows share a file name, the older one is
                    // put last and stays in the map.
                    map.put(file_name, cache);
                }
            } catch (Exception e) {
                // on failure the records read so far are returned
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    public void saveAll(HashMap<String, SimilarFingerRecord> map) {
        if (map == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                if (this.database == null) {
                    this.database = SimilarFingerDbHelper.getInstance(AppConfig.getAppContext()).getWritableDatabase();
                }
                this.database.beginTransaction();
                for (Map.Entry<String, SimilarFingerRecord> entry : map.entrySet()) {
                    SimilarFingerRecord f = entry.getValue();
                    // Records with the default mediaId of -1, as left by SimilarFingerRecord's
                    // three-argument constructor, are not stored. The map key is ignored, since
                    // file_name comes from the record, and similarCount goes into the is_simiar
                    // column.
                    if (f != null && f.mediaId != -1) {
                        ContentValues values = new ContentValues();
                        values.put("media_id", Long.valueOf(f.mediaId));
                        values.put("last_modified", Long.valueOf(f.lastModified));
                        values.put("is_simiar", Integer.valueOf(f.similarCount));
                        values.put("file_name", f.fileName);
                        values.put("definition", Double.valueOf(f.definition));
                        values.put("finger", f.colorFinger);
                        values.put("finger_ave", f.aveFinger);
                        this.database.insertWithOnConflict(SimilarFingerDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                // failures are ignored; the transaction is still ended below
            } finally {
                if (this.database != null) {
                    this.database.endTransaction();
                }
            }
        }
    }
}
