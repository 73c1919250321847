/*
 * Maps CustomVideoInfoBean objects to rows of the CustomVideoInfoBean table and back, for the
 * database passed in. The constructor prepares three statement adapters: insert-or-replace, delete
 * by uniqid and update by uniqid. insert, delete and update each run one of them inside a single
 * transaction, after checking they are off the main thread. getAll and findByUrl bind their
 * arguments into a pooled RoomSQLiteQuery, read each row column by column into a new bean, and
 * close the cursor and release the query in finally. getPagedVideos instead returns a factory
 * whose data sources load pages of the table, newest first, and are invalidated when the table
 * changes.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CustomVideoInfoDaoImpl implements CustomVideoInfoDao {
  /**
   * Owns the transactions and connections every method here uses. The same instance is passed to
   * each adapter so their statements run on it.
   */
  private final RoomDatabase database;

  /**
   * Builds its INSERT from createQuery and binds one bean per execution; the conflict rule is in
   * the query text.
   */
  private final EntityInsertionAdapter<CustomVideoInfoBean> insertionAdapter;

  /**
   * Deletes by primary key, so only the passed bean's uniqid matters.
   */
  private final EntityDeletionOrUpdateAdapter<CustomVideoInfoBean> deletionAdapter;

  /**
   * Rewrites every column of the row whose uniqid equals the bean's uniqid.
   */
  private final EntityDeletionOrUpdateAdapter<CustomVideoInfoBean> updateAdapter;

  public CustomVideoInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CustomVideoInfoBean>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a bean whose uniqid already exists replace the old row instead of
        // failing, so insert also acts as an upsert. For example, inserting uniqid 'a' twice
        // leaves one row holding the second bean's values.
        return "INSERT OR REPLACE INTO `CustomVideoInfoBean` (`uniqid`,`video_path`,`origin_video_path`,`imagePath`,`item_name`,`update_time`,`file_name`,`choose_this`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CustomVideoInfoBean entity) {
        // Placeholders are 1-based and follow the column order of the INSERT. Each nullable String
        // goes through bindNull when null, because bindString takes only non-null text.
        if (entity.getUniqid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUniqid());
        }
        if (entity.getVideoPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVideoPath());
        }
        if (entity.getOriginVideoPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOriginVideoPath());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImagePath());
        }
        if (entity.getItemName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getItemName());
        }
        // update_time comes from a primitive long, so it is bound directly, never as null,
        // matching its NOT NULL column.
        statement.bindLong(6, entity.getUpdateTime());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        // choose_this is a boxed Integer: null is stored as NULL, and any other value widens to
        // long for bindLong. getAll later selects rows where it equals 1.
        if (entity.getChooseThis() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getChooseThis());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CustomVideoInfoBean>(database) {
      @Override
      public String createQuery() {
        // Only uniqid is bound, so the stored row is deleted even if the bean's other fields
        // differ from it.
        return "DELETE FROM `CustomVideoInfoBean` WHERE `uniqid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CustomVideoInfoBean entity) {
        if (entity.getUniqid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUniqid());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomVideoInfoBean>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw. That skips setTransactionSuccessful in
        // update, so endTransaction rolls back the whole batch.
        return "UPDATE OR ABORT `CustomVideoInfoBean` SET `uniqid` = ?,`video_path` = ?,`origin_video_path` = ?,`imagePath` = ?,`item_name` = ?,`update_time` = ?,`file_name` = ?,`choose_this` = ? WHERE `uniqid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CustomVideoInfoBean entity) {
        if (entity.getUniqid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUniqid());
        }
        if (entity.getVideoPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVideoPath());
        }
        if (entity.getOriginVideoPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOriginVideoPath());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImagePath());
        }
        if (entity.getItemName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getItemName());
        }
        statement.bindLong(6, entity.getUpdateTime());
        if (entity.getFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileName());
        }
        if (entity.getChooseThis() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getChooseThis());
        }
        // Placeholder 9 is the WHERE key and takes the same uniqid as placeholder 1, so the key is
        // written back unchanged. A bean whose uniqid matches no row updates nothing.
        if (entity.getUniqid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUniqid());
        }
      }
    };
  }

  /**
   * Read by AppDatabase_Impl.getRequiredTypeConverters. The empty list means this DAO needs no
   * type converter instances.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public void insert(CustomVideoInfoBean... beans) {
    // All beans are written in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back the earlier inserts too.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertionAdapter.insert(beans);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<CustomVideoInfoBean> getAll() {
    // Returns only rows whose choose_this equals 1, leaving out NULL and every other value. There
    // is no ORDER BY, so the row order is whatever SQLite yields.
    final String _sql = "SELECT * from CustomVideoInfoBean WHERE choose_this=1";
    // Takes a pooled query object sized for zero arguments. It must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema change without matching code fails here instead of
      // reading the wrong field.
      final int _cursorIndexOfUniqid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqid");
      final int _cursorIndexOfVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfOriginVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin_video_path");
      final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfItemName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfChooseThis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "choose_this");
      // Sized to the row count. Each row becomes a new bean through the eight-argument
      // constructor, with values in table column order.
      final List<CustomVideoInfoBean> _result = new ArrayList<CustomVideoInfoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomVideoInfoBean _item;
        final String _tmpUniqid;
        // Each String column is checked with isNull first, so a SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfUniqid)) {
          _tmpUniqid = null;
        } else {
          _tmpUniqid = _cursor.getString(_cursorIndexOfUniqid);
        }
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        final String _tmpOriginVideoPath;
        if (_cursor.isNull(_cursorIndexOfOriginVideoPath)) {
          _tmpOriginVideoPath = null;
        } else {
          _tmpOriginVideoPath = _cursor.getString(_cursorIndexOfOriginVideoPath);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final String _tmpItemName;
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _tmpItemName = null;
        } else {
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        }
        final long _tmpUpdateTime;
        // No null check is needed: update_time is NOT NULL in the schema and is read into a
        // primitive.
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Integer _tmpChooseThis;
        // Turns NULL into a null Integer, so an unset choose_this stays distinct from 0.
        if (_cursor.isNull(_cursorIndexOfChooseThis)) {
          _tmpChooseThis = null;
        } else {
          _tmpChooseThis = _cursor.getInt(_cursorIndexOfChooseThis);
        }
        _item = new CustomVideoInfoBean(_tmpUniqid,_tmpVideoPath,_tmpOriginVideoPath,_tmpImagePath,_tmpItemName,_tmpUpdateTime,_tmpFileName,_tmpChooseThis);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query goes back for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CustomVideoInfoBean findByUrl(String video_url, String uniqid) {
    // A row matches if origin_video_path equals video_url or uniqid equals uniqid. A null argument
    // is bound as NULL, and because NULL = NULL is not true in SQL, that half of the condition
    // matches nothing.
    final String _sql = "SELECT * from CustomVideoInfoBean where origin_video_path=? or uniqid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (video_url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, video_url);
    }
    _argIndex = 2;
    if (uniqid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqid);
    }
    database.assertNotMainThread();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUniqid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqid");
      final int _cursorIndexOfVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfOriginVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin_video_path");
      final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfItemName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfChooseThis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "choose_this");
      final CustomVideoInfoBean _result;
      // Only the first row is read. With no ORDER BY, the query does not fix which row comes first
      // when the two conditions match different rows. No row gives a null result.
      if(_cursor.moveToFirst()) {
        final String _tmpUniqid;
        if (_cursor.isNull(_cursorIndexOfUniqid)) {
          _tmpUniqid = null;
        } else {
          _tmpUniqid = _cursor.getString(_cursorIndexOfUniqid);
        }
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        final String _tmpOriginVideoPath;
        if (_cursor.isNull(_cursorIndexOfOriginVideoPath)) {
          _tmpOriginVideoPath = null;
        } else {
          _tmpOriginVideoPath = _cursor.getString(_cursorIndexOfOriginVideoPath);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final String _tmpItemName;
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _tmpItemName = null;
        } else {
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Integer _tmpChooseThis;
        if (_cursor.isNull(_cursorIndexOfChooseThis)) {
          _tmpChooseThis = null;
        } else {
          _tmpChooseThis = _cursor.getInt(_cursorIndexOfChooseThis);
        }
        _result = new CustomVideoInfoBean(_tmpUniqid,_tmpVideoPath,_tmpOriginVideoPath,_tmpImagePath,_tmpItemName,_tmpUpdateTime,_tmpFileName,_tmpChooseThis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(CustomVideoInfoBean customVideoInfoBean) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // Runs the DELETE for this one bean. A bean whose uniqid matches no row deletes nothing and
      // raises no error.
      deletionAdapter.handle(customVideoInfoBean);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(CustomVideoInfoBean... infos) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // Updates each bean in turn within this transaction, so either all updates commit or, on an
      // exception, none do.
      updateAdapter.handleMultiple(infos);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, CustomVideoInfoBean> getPagedVideos() {
    // Orders newest first by update_time. The query is acquired once here and shared by every data
    // source the factory creates.
    final String _sql = "SELECT * FROM CustomVideoInfoBean ORDER BY update_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.paging.DataSource.Factory<Integer, CustomVideoInfoBean>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<CustomVideoInfoBean> create() {
        // Wraps the query with LIMIT and OFFSET for each page. The table name registers an
        // invalidation observer, with true making it register at construction. A write to
        // CustomVideoInfoBean invalidates the source, and the pager then calls create again for a
        // fresh one.
        return new androidx.room.paging.LimitOffsetDataSource<CustomVideoInfoBean>(database, _statement, false, true, "CustomVideoInfoBean") {
          @Override
          protected List<CustomVideoInfoBean> convertRows(Cursor cursor) {
            // Called for each page with a cursor that already holds just that page. Unlike getAll,
            // it does not close the cursor, because LimitOffsetDataSource owns it.
            final int _cursorIndexOfUniqid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uniqid");
            final int _cursorIndexOfVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "video_path");
            final int _cursorIndexOfOriginVideoPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "origin_video_path");
            final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
            final int _cursorIndexOfItemName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "item_name");
            final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfChooseThis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "choose_this");
            final List<CustomVideoInfoBean> _result = new ArrayList<CustomVideoInfoBean>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CustomVideoInfoBean _item;
              final String _tmpUniqid;
              if (cursor.isNull(_cursorIndexOfUniqid)) {
                _tmpUniqid = null;
              } else {
                _tmpUniqid = cursor.getString(_cursorIndexOfUniqid);
              }
              final String _tmpVideoPath;
              if (cursor.isNull(_cursorIndexOfVideoPath)) {
                _tmpVideoPath = null;
              } else {
                _tmpVideoPath = cursor.getString(_cursorIndexOfVideoPath);
              }
              final String _tmpOriginVideoPath;
              if (cursor.isNull(_cursorIndexOfOriginVideoPath)) {
                _tmpOriginVideoPath = null;
              } else {
                _tmpOriginVideoPath = cursor.getString(_cursorIndexOfOriginVideoPath);
              }
              final String _tmpImagePath;
              if (cursor.isNull(_cursorIndexOfImagePath)) {
                _tmpImagePath = null;
              } else {
                _tmpImagePath = cursor.getString(_cursorIndexOfImagePath);
              }
              final String _tmpItemName;
              if (cursor.isNull(_cursorIndexOfItemName)) {
                _tmpItemName = null;
              } else {
                _tmpItemName = cursor.getString(_cursorIndexOfItemName);
              }
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              final String _tmpFileName;
              if (cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              }
              final Integer _tmpChooseThis;
              if (cursor.isNull(_cursorIndexOfChooseThis)) {
                _tmpChooseThis = null;
              } else {
                _tmpChooseThis = cursor.getInt(_cursorIndexOfChooseThis);
              }
              // Uses the same constructor argument order as getAll and findByUrl, so all three
              // mappings must change together with the bean's constructor.
              _item = new CustomVideoInfoBean(_tmpUniqid,_tmpVideoPath,_tmpOriginVideoPath,_tmpImagePath,_tmpItemName,_tmpUpdateTime,_tmpFileName,_tmpChooseThis);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
