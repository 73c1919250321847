/*
 * Serves local files to other apps through content URIs whose path is the file's absolute path.
 * getUri builds such a URI, and the other methods map it back with uri.getPath. openFile opens the
 * named file read-only whatever mode is asked. getType guesses the MIME type from the last path
 * segment, and query returns one row of display name and size. Insert, delete and update change
 * nothing.
 */
package com.velvatra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.velvatra.util.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Read-only access to local files for other apps: content://AUTHORITY/absolute/path
 * (used when files are shared, opened with another app or installed).
 */
public class FileManagerProvider extends ContentProvider {

    public static final String AUTHORITY = "com.rendaro.clean.wifi.filemanager";

    /** The content address of file, which other apps are granted to read through this provider. */
    public static Uri getUri(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored; a missing or unreadable file surfaces as
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return FileUtils2.getMimeType(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = new File(uri.getPath());
        // The projection is ignored; callers always get these two OpenableColumns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // File.length gives 0 for a missing file, so the row is returned even then.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
