/*
 * Keeps one SQLite table of user-chosen ignore paths, each with a description and an integer
 * category, and merges it with a fixed set of built-in entries for callers that want the full
 * ignore list. One shared helper is reached through getInstance. Every read and write locks on
 * that instance, opens the database, runs one statement and closes it again in a finally block.
 * Errors are printed and swallowed, so reads then return whatever rows were collected, possibly
 * none, and writes do nothing.
 */
package i.toolbox.full.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.toolbox.full.command.ExternalCacheScanner;
import app.toolbox.full.recycle.RecycleFileUtil;
import core.util.AdSwitch;
import core.util.IoUtils;
import core.util.storage.ScanTypes;

import java.util.ArrayList;
import java.util.List;

public class WhitelistDatabase extends SQLiteOpenHelper {
	private static WhitelistDatabase instance;
	private Context context;
	private static final String TABLE_IGNORE = "ignoreTable";
	
	/**
	 * Creates the single helper on the first call; later calls return it and ignore the context
	 * passed in.
	 */
	public static WhitelistDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new WhitelistDatabase(context);
		}
		
		return instance;
	}
	
	private WhitelistDatabase(Context context) {
		// The helper and the stored context both use the application context.
		super(context.getApplicationContext(), "saferscannerignore.db", null, DATABASE_VERSION);
		
		this.context = context.getApplicationContext();
	}
	
	private static final String DROP_TABLE_SQL = String.format(
			"DROP TABLE IF EXISTS %1$s", TABLE_IGNORE);
	
	/**
	 * Path is the primary key, so any one path can be stored only once.
	 */
	private static final String KEY_PATH = "path", KEY_DESCRIBE = "describe", KEY_CATEGORY = "category";
	
	private static final String CREATE_TABLE_SQL = String.format(
			"CREATE TABLE IF NOT EXISTS %1$s (%2$s TEXT PRIMARY KEY, %3$s TEXT, %4$s INTEGER);",
			TABLE_IGNORE, KEY_PATH, KEY_DESCRIBE, KEY_CATEGORY);
	
	/**
	 * Changing this number makes onUpgrade drop and recreate the table, which discards every
	 * stored entry.
	 */
	private static final int DATABASE_VERSION = 4;
	
	private List<String> queryIgnorePaths() {
		synchronized (instance) {
			List<String> list = new ArrayList<> ();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = getReadableDatabase();
				// Reads only the path column, so index 0 below is the path.
				c = db.query(TABLE_IGNORE, new String[]{ KEY_PATH }, null, null, null, null, null);
				while (c.moveToNext()) {
					list.add(c.getString(0));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeCursor(c);
				IoUtils.closeDatabase(db);
			}
			return list;
		}
	}
	
	// Stored paths plus built-in paths and name fragments that are always ignored.
	public List<String> getIgnoredPaths() {
		List<String> list = queryIgnorePaths();
		String setdcard = ScanTypes.ROOT_PATH;
		// Removes the root path if the user stored it; since paths are unique it appears at most
		// once, and List.remove drops only the first match.
		list.remove(setdcard);
		list.add(setdcard + "/easyWifiManager");
		list.add(AdSwitch.getStoragePath(getContext()) +
				"/easyWifiManager");
		list.add(setdcard + "/document_cache");
		list.add(setdcard + "/Android/obb");
		// Uses the app's external cache directory, falling back to the internal cache directory
		// when external storage gives none.
		list.add((getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir()).getAbsolutePath());
		list.add(setdcard + "/.vkontakte");
		list.add(RecycleFileUtil.recycleDir);
		list.add(setdcard + "/Android/data/com.augmentra.viewranger.android");
		list.add(setdcard + "/Android/data/co.mydressing.app");
		list.add(setdcard + "/Android/data/net.zedge.android/cache");
		list.add(ExternalCacheScanner.EXTERNAL_DATA_DIR);
		list.add(setdcard + "/WhatsApp/.shared");
		list.add(setdcard + "/viber/media/.thumbnails");
		list.add(setdcard + "/temp");
		list.add(setdcard + "/Android/data/com.gameloft.android.ANMP.GloftM5HM/cache");
		list.add(setdcard + "/games/com.mojang/minecraftWorlds");
		// From here the entries are bare name fragments rather than full paths; how they are
		// matched is left to callers.
		list.add(".mp3");
		list.add("template");
		list.add(".nomedia");
		list.add("com.spotify");
		list.add("com.google");
		list.add("logo");
		return list;
	}
	
	public void deleteIgnore(String path) {
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				// Deletes by exact path with a bound argument; a path that is not stored deletes
				// nothing.
				db.delete(TABLE_IGNORE, KEY_PATH + "=?", new String[] { path });
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeDatabase(db);
			}
		}
	}
	
	public Context getContext() {
		return context;
	}
	
	public void insertIgnore(String path, String desc, int category) {
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, path);
				values.put(KEY_DESCRIBE, desc);
				values.put(KEY_CATEGORY, category);
				// A path that is already stored breaks the primary key, so insert returns -1 and
				// the existing row keeps its old description and category.
				db.insert(TABLE_IGNORE, null, values);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeDatabase(db);
			}
		}
	}
	
	public List<ContentValues> queryIgnoreEntries() {
		synchronized (instance) {
			List<ContentValues> list = new ArrayList<> ();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = getReadableDatabase();
				// This column order fixes the indexes 0, 1 and 2 read below.
				c = db.query(TABLE_IGNORE, new String[]{ KEY_PATH, KEY_DESCRIBE, KEY_CATEGORY }, null, null, null, null, null);
				while (c.moveToNext()) {
					ContentValues contentValues = new ContentValues();
					contentValues.put(KEY_PATH, c.getString(0));
					contentValues.put(KEY_DESCRIBE, c.getString(1));
					contentValues.put(KEY_CATEGORY, c.getInt(2));
					list.add(contentValues);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeCursor(c);
				IoUtils.closeDatabase(db);
			}
			return list;
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table before recreating it, so an upgrade starts from an empty whitelist
		// instead of migrating rows.
		db.execSQL(DROP_TABLE_SQL);
		db.execSQL(CREATE_TABLE_SQL);
	}
}
