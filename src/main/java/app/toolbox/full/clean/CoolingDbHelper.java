/*
 * Creates the SQLite database that stores a cooling_time table, with one row per package: its name
 * as primary key and a numeric time.
 */
package app.toolbox.full.clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoolingDbHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "process_cooling.db";

    /**
     * constructor
     *
     * @param context Context
     */

    public CoolingDbHelper(Context context) {
        // Schema version 1; the helper runs onUpgrade only when this number is raised.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuffer sql;
        sql = new StringBuffer();
        // The helper calls this only when the database file is first created. The table has one
        // row per package, and its time column holds the time in epoch milliseconds written by
        // ProcessCoolingDao.
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("cooling_time")
                .append("(")
                .append("pkg").append(" TEXT PRIMARY KEY,")
                .append("time").append(" INTEGER")
                .append(")");
        sqLiteDatabase.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
