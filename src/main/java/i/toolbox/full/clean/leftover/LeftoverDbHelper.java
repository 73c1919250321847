package i.toolbox.full.clean.leftover;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the leftover database extracted from asset leftover/filepath.7z (SQLite file
 * filepath.db): table filePath(_id, _filePath, _filePathDesc, _categoryId) with paths relative to
 * the storage root ("/tencent/MicroMsg"), and table packageName(_id, _packageName) naming the
 * packages that own each path. Every getDatabase call opens a new connection; callers close it.
 */
public class LeftoverDbHelper {
    private static LeftoverDbHelper instance;

    public static synchronized LeftoverDbHelper getInstance(Context context) {
        if (instance == null) instance = new LeftoverDbHelper();
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return SQLiteDatabase.openDatabase(LeftoverPaths.extractedPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static String getPathString(Cursor cursor, String column) {
        return getString(cursor, column);
    }

    public static List<String> queryPackages(SQLiteDatabase db, int id) {
        List<String> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("select _packageName from packageName where _id = ?", new String[]{String.valueOf(id)})) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }
}
