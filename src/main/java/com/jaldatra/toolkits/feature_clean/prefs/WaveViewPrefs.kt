package com.jaldatra.toolkits.feature_clean.prefs

import com.jaldatra.base.prefs.PrefsStore

/**
 * Every value goes straight to the "wave_view" store on each access. Unset keys read as 0.
 */
object WaveViewPrefs : PrefsStore("wave_view") {
    @JvmStatic
    fun getLastCleanTime(): Long = getLong("lastCleanTime", 0L)

    @JvmStatic
    fun setLastCleanTime(value: Long) = putValue("lastCleanTime", value)

    @JvmStatic
    fun getLastRandomTime(): Long = getLong("lastRandomTime", 0L)

    @JvmStatic
    fun setLastRandomTime(value: Long) = putValue("lastRandomTime", value)

    @JvmStatic
    fun getLastNumber(): Int = getInt("lastNumber", 0)

    @JvmStatic
    fun setLastNumber(value: Int) = putValue("lastNumber", value)
}
