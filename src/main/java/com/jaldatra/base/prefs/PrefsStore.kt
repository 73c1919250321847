/*
 * A typed wrapper over a named SharedPreferences file, looked up on each call through
 * AppConfig.appContext. Without a context, reads return the given default and writes are skipped.
 */
package com.jaldatra.base.prefs

import android.content.Context
import android.content.SharedPreferences
import com.jaldatra.base.AppConfig

open class PrefsStore(private val prefsName: String) {

    private fun getPrefs(): SharedPreferences? {
        return AppConfig.appContext?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int): Int {
        return getPrefs()?.getInt(key, default) ?: default
    }

    fun getLong(key: String, default: Long): Long {
        return getPrefs()?.getLong(key, default) ?: default
    }

    fun getString(key: String, default: String = ""): String {
        return getPrefs()?.getString(key, default) ?: default
    }

    /**
     * Other types are saved as their toString, so they can only be read back with getString.
     * apply() writes asynchronously.
     */
    fun putValue(key: String, value: Any) {
        getPrefs()?.edit()?.apply {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
            apply()
        }
    }
}
