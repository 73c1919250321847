package com.jaldatra.toolkits.feature_clean.prefs

import com.jaldatra.base.prefs.PrefsStore

/**
 * Every property goes straight to the "wave_view" store on each access. Unset keys read as 0.
 */
object WaveViewPrefs : PrefsStore("wave_view") {
    @JvmStatic
    var lastCleanTime: Long
        get() = getLong("lastCleanTime", 0L)
        set(value) {
            put("lastCleanTime", value)
        }

    @JvmStatic
    var lastRandomTime: Long
        get() = getLong("lastRandomTime", 0L)
        set(value) {
            put("lastRandomTime", value)
        }

    @JvmStatic
    var lastNumber: Int
        get() = getInt("lastNumber", 0)
        set(value) {
            put("lastNumber", value)
        }
}
