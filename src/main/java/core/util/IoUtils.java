/*
 * Closes Closeable objects, swallows any exception and accepts null. Each typed variant routes to
 * close, and Cursor and SQLiteDatabase are passed straight through as Closeables.
 */
package core.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

/**
 * Quiet close of streams, readers, cursors and databases (null allowed).
 */
public class IoUtils {
    public static void close(Closeable c) {
        if (c != null) {
            try {
                // Any exception from close is caught and dropped, so a caller closing in a finally
                // block never has its own exception replaced.
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        close(c);
    }

    public static void closeReader(Closeable c) {
        close(c);
    }

    public static void closeFileReader(Closeable c) {
        close(c);
    }

    public static void closeBufferedReader(Closeable c) {
        close(c);
    }

    public static void closeRandomAccessFile(Closeable c) {
        close(c);
    }

    public static void closeCursor(Cursor c) {
        close(c);
    }

    public static void closeDatabase(SQLiteDatabase db) {
        close(db);
    }
}
