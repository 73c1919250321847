/*
 * Declares the Room database with one entity, CustomVideoInfoBean, at schema version 1, and
 * exposes its DAO.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

@Database(entities=[CustomVideoInfoBean::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    abstract fun customVideoInfoDao(): CustomVideoInfoDao
}
