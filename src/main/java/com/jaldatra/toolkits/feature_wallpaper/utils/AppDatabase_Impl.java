/*
 * Builds the Room-backed SQLite layer behind AppDatabase, which holds a single CustomVideoInfoBean
 * table. createOpenHelper gives a RoomOpenHelper a delegate that creates, drops, opens and
 * validates that table, then hands the callback to the configured open-helper factory.
 * createInvalidationTracker watches the same table so observers learn of writes, and
 * clearAllTables empties it inside a transaction. customVideoInfoDao builds one
 * CustomVideoInfoDaoImpl per database instance, using double-checked locking on this. The SQL in
 * createAllTables and the expected TableInfo in onValidateSchema describe the same columns, so
 * they must change together.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized read in customVideoInfoDao sees a fully built DAO once
   * another thread has stored it.
   */
  private volatile com.jaldatra.toolkits.feature_wallpaper.utils.CustomVideoInfoDao _customVideoInfoDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. RoomOpenHelper runs createAllTables on a fresh
    // file, validates the schema after creating or migrating, and calls onOpen on every open. It
    // checks the trailing strings against the row stored in room_master_table, so they must match
    // the value inserted in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column types and nullability here must equal the Columns built in onValidateSchema, or
        // opening an existing file fails validation. For example, uniqid and update_time are NOT
        // NULL here and have notNull set to true there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomVideoInfoBean` (`uniqid` TEXT NOT NULL, `video_path` TEXT, `origin_video_path` TEXT, `imagePath` TEXT, `item_name` TEXT, `update_time` INTEGER NOT NULL, `file_name` TEXT, `choose_this` INTEGER, PRIMARY KEY(`uniqid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomVideoInfoBean_uniqid` ON `CustomVideoInfoBean` (`uniqid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity string that RoomOpenHelper compares with its constructor argument on
        // later opens. A mismatch makes opening fail, so both copies must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02494e9ed7ed8806b21d628b2b17e7ee')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Reached only on a destructive migration. After the table is dropped, each registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `CustomVideoInfoBean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs once, when the file is first created and the tables already exist, so registered
        // callbacks can seed data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is stored first so RoomDatabase operations have a connection. The invalidation
        // tracker is then set up on this same connection before user onOpen callbacks can issue
        // queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run, so migration steps work on
        // the bare tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected table description column by column. Each Column takes the name, SQL
        // type, notNull flag, position in the primary key (1 only for uniqid, 0 for the rest),
        // default value and created-from source.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCustomVideoInfoBean = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCustomVideoInfoBean.put("uniqid", new androidx.room.util.TableInfo.Column("uniqid", "TEXT", true, 1, null, 1));
        _columnsCustomVideoInfoBean.put("video_path", new androidx.room.util.TableInfo.Column("video_path", "TEXT", false, 0, null, 1));
        _columnsCustomVideoInfoBean.put("origin_video_path", new androidx.room.util.TableInfo.Column("origin_video_path", "TEXT", false, 0, null, 1));
        _columnsCustomVideoInfoBean.put("imagePath", new androidx.room.util.TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
        _columnsCustomVideoInfoBean.put("item_name", new androidx.room.util.TableInfo.Column("item_name", "TEXT", false, 0, null, 1));
        _columnsCustomVideoInfoBean.put("update_time", new androidx.room.util.TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsCustomVideoInfoBean.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsCustomVideoInfoBean.put("choose_this", new androidx.room.util.TableInfo.Column("choose_this", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCustomVideoInfoBean = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCustomVideoInfoBean = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // A non-unique index on uniqid, matching the CREATE INDEX statement in createAllTables.
        _indicesCustomVideoInfoBean.add(new androidx.room.util.TableInfo.Index("index_CustomVideoInfoBean_uniqid", false, Arrays.asList("uniqid")));
        final androidx.room.util.TableInfo _infoCustomVideoInfoBean = new androidx.room.util.TableInfo("CustomVideoInfoBean", _columnsCustomVideoInfoBean, _foreignKeysCustomVideoInfoBean, _indicesCustomVideoInfoBean);
        // Reads the real table shape from the open file and compares it by value. Any difference
        // in a column, index or foreign key returns a failed result whose message prints both
        // descriptions.
        final androidx.room.util.TableInfo _existingCustomVideoInfoBean = androidx.room.util.TableInfo.read(_db, "CustomVideoInfoBean");
        if (! _infoCustomVideoInfoBean.equals(_existingCustomVideoInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomVideoInfoBean(com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean).\n"
                  + " Expected:\n" + _infoCustomVideoInfoBean + "\n"
                  + " Found:\n" + _existingCustomVideoInfoBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02494e9ed7ed8806b21d628b2b17e7ee", "b897cc6e1253f20be14020ebaca2fed5");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback)
        .build();
    // The factory from the configuration supplies the concrete SQLite helper, and
    // configuration.name picks the database file. RoomDatabase opens all its connections through
    // the helper returned here.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. Only
    // CustomVideoInfoBean is watched, and a write to it notifies observers of that table,
    // including the paging source in CustomVideoInfoDaoImpl.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomVideoInfoBean");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The DELETE runs in one transaction, and endTransaction in
    // finally rolls it back if it throws before setTransactionSuccessful.
    super.assertNotMainThread();
    androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomVideoInfoBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CustomVideoInfoDaoImpl.getDependencies returns an empty list, so this map records that the
    // DAO needs no type converter instances.
    _typeConvertersMap.put(CustomVideoInfoDao.class, CustomVideoInfoDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public CustomVideoInfoDao customVideoInfoDao() {
    // The fast path reads the volatile field without locking. Otherwise it takes the lock on this
    // and checks again, so two racing threads still share one instance.
    if (_customVideoInfoDao != null) {
      return _customVideoInfoDao;
    } else {
      synchronized(this) {
        if(_customVideoInfoDao == null) {
          _customVideoInfoDao = new CustomVideoInfoDaoImpl(this);
        }
        return _customVideoInfoDao;
      }
    }
  }
}
