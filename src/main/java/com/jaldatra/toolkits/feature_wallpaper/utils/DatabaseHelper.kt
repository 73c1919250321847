/*
 * Holds one Room database for custom video records and resets their chosen flag. The database and
 * DAO are both lazy, so nothing is opened until dao is first read. Main-thread queries are
 * allowed, while clearUsedItems does its work on the IO dispatcher and then calls back on the main
 * dispatcher.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import androidx.room.Room
import com.jaldatra.base.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DatabaseHelper {

    /* **********************************************************************
     * Field
     * **********************************************************************/

    val dbName = "wallpaper__"
    /**
     * Built once on first use; AppConfig.appContext must already be set, or the !! throws.
     */
    private val database by lazy {
        Room.databaseBuilder(AppConfig.appContext!!, AppDatabase::class.java, dbName)
                .allowMainThreadQueries()
                .build()
    }
    val dao by lazy { database.customVideoInfoDao() }
    /* **********************************************************************
     * Public Fun
     * **********************************************************************/

    fun clearUsedItems(end: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Each row is written back through insert with chooseThis set to 0.
                dao.getAll().forEach {
                    it.chooseThis = 0
                    dao.insert(it)
                }
            } catch (e: Exception) {
            }
            // end runs on the main thread even after an exception, because the catch falls
            // through, so callers cannot tell whether the reset happened.
            GlobalScope.launch(Dispatchers.Main) {
                end()
            }
        }
    }
}
