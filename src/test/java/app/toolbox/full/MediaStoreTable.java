package app.toolbox.full;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's MediaStore files table, which Robolectric lacks: rows the test adds, queried with
 * the scanners' own SQL.
 */
public class MediaStoreTable extends ContentProvider {
    static SQLiteDatabase db;

    /** Registers a fresh, empty table under the "media" authority. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreTable.class, "media");
    }

    /** Adds the file's row (its size, its parent row's id or 0) and returns its id. */
    public static long add(File f, long parent) {
        ContentValues row = new ContentValues();
        row.put("_data", f.getAbsolutePath());
        row.put("_size", f.isDirectory() ? 0 : f.length());
        row.put("parent", parent);
        return db.insert("files", null, row);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, parent INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
