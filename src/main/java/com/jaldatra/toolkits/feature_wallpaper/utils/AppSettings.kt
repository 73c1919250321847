/*
 * Stores this feature's settings in a PrefsStore named "setting": a launch counter, the current
 * and backup wallpaper names, and the current wallpaper index. The name getters return an empty
 * string, and appTimes returns 0, when nothing has been stored yet.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import com.jaldatra.base.prefs.PrefsStore

/**
 * 应用设置
 */
object AppSettings : PrefsStore("setting") {

    val appTimes: Int
        get() {
            return getInt("app_times", 0)
        }

    /**
     * 获取当前壁纸的名称
     */
    fun getWallpaperFile(): String {
        return getString("coo") ?: ""
    }

    /**
     * 获取备份壁纸的名称
     */
    fun getBackupWallpaperFile(): String {
        return getString("coo000") ?: ""
    }

    fun incrementAppTimes(){
        putValue("app_times", appTimes + 1)
    }

    fun setWallpaperFile(file: String, custom: Boolean) {
        putValue("coo", if (custom) "custom/$file" else file)
    }

    /**
     * Only one index is active at a time: a custom index resets coo__i to 0, and a non-custom one
     * sets coo__i_cus to -1.
     */
    fun setWallpaperIndex(index: Int, custom: Boolean) {
        if (custom) {
            putValue("coo__i_cus", index)
            putValue("coo__i", 0)
        } else {
            putValue("coo__i", index)
            putValue("coo__i_cus", -1)

        }
    }

    fun setBackupWallpaperFile(file: String) {
        putValue("coo000", file)
    }

}
