/*
 * Maps FileEntry to eight columns whose order equals the Properties ordinals. readEntity reads
 * column o+ordinal, and bindValues binds index ordinal+1, so the offset o also supports cursors
 * whose entity columns do not start at 0. Every field uses a nullable wrapper type, so SQL NULL
 * reads back as null and null is written as NULL. DIRECTORY is stored as 0 or 1.
 */
package com.velvatra.orm.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvatra.index.model.FileEntry;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 1.3 DAO of the file index table FILE_ENTRY. PATH is unique, so insertOrReplace of an
 * entry without id replaces the row of the same path instead of adding another.
 */
public class SearchDao extends AbstractDao<FileEntry, Long> {

    public static final String TABLENAME = "FILE_ENTRY";

    /**
     * Ordinal i is cursor column o+i in readEntity and statement index i+1 in bindValues; a new
     * column must keep all three in step.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Path = new Property(2, String.class, "path", false, "PATH");
        public static final Property Size = new Property(3, Long.class, "size", false, "SIZE");
        public static final Property Modified = new Property(4, Long.class, "modified", false, "MODIFIED");
        public static final Property MimeType = new Property(5, String.class, "mimeType", false, "MIME_TYPE");
        public static final Property Extension = new Property(6, String.class, "extension", false, "EXTENSION");
        public static final Property Directory = new Property(7, Boolean.class, "directory", false, "DIRECTORY");
    }

    public SearchDao(DaoConfig config, SearchDaoSession session) {
        super(config, session);
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless. "_id INTEGER PRIMARY KEY" makes the id the
        // SQLite rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, NAME TEXT,"
                + " PATH TEXT UNIQUE, SIZE INTEGER, MODIFIED INTEGER, MIME_TYPE TEXT, EXTENSION TEXT, DIRECTORY INTEGER)");
    }

    private static String str(Cursor c, int i) {
        // The isNull check keeps NULL as null rather than a value read from an empty column.
        return c.isNull(i) ? null : c.getString(i);
    }

    private static Long lng(Cursor c, int i) {
        // Cursor.getLong gives 0 for NULL, so without this check an unknown size or time would
        // read as 0.
        return c.isNull(i) ? null : c.getLong(i);
    }

    @Override
    protected FileEntry readEntity(Cursor c, int o) {
        FileEntry e = new FileEntry();
        readEntity(c, e, o);
        return e;
    }

    @Override
    protected Long readKey(Cursor c, int o) {
        return lng(c, o);
    }

    @Override
    protected void readEntity(Cursor c, FileEntry e, int o) {
        e.setId(lng(c, o));
        e.setName(str(c, o + 1));
        e.setPath(str(c, o + 2));
        e.setSize(lng(c, o + 3));
        e.setModified(lng(c, o + 4));
        e.setMimeType(str(c, o + 5));
        e.setExtension(str(c, o + 6));
        // Any non-zero value counts as true, and NULL stays null.
        e.setDirectory(c.isNull(o + 7) ? null : c.getShort(o + 7) != 0);
    }

    private static void bind(SQLiteStatement s, int i, Object v) {
        // Dispatch by runtime type; every remaining field is a Long, and any other type would fail
        // the cast.
        if (v == null) s.bindNull(i);
        else if (v instanceof String) s.bindString(i, (String) v);
        else if (v instanceof Boolean) s.bindLong(i, (Boolean) v ? 1 : 0);
        else s.bindLong(i, (Long) v);
    }

    @Override
    protected void bindValues(SQLiteStatement s, FileEntry e) {
        // The statement is reused between entities, so old bindings are reset before the new ones
        // are bound.
        s.clearBindings();
        // A null id lets SQLite assign a new rowid, while a set id addresses that row directly.
        bind(s, 1, e.getId());
        bind(s, 2, e.getName());
        bind(s, 3, e.getPath());
        bind(s, 4, e.getSize());
        bind(s, 5, e.getModified());
        bind(s, 6, e.getMimeType());
        bind(s, 7, e.getExtension());
        bind(s, 8, e.isDirectory());
    }

    @Override
    protected Long updateKeyAfterInsert(FileEntry e, long rowId) {
        // The new rowid is written back so the same entity can later be updated or deleted by key.
        e.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FileEntry e) {
        // Null-safe: a null entity yields a null key.
        return e == null ? null : e.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because FileEntry takes its id through setId, which updateKeyAfterInsert relies on.
        return true;
    }
}
