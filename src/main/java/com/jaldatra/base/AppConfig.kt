/*
 * Holds process-wide settings that init fills in once: the application context, the debug, test
 * and tracking flags, the package name and a first-launch timestamp kept in the "first_open"
 * preferences. The status string is not held in memory. Its getter and setter go through AppPrefs,
 * which needs appContext, so before init a read returns "" and a write is dropped. isFlagged
 * combines that stored status with the test and debug flags.
 */
package com.jaldatra.base

import android.annotation.SuppressLint
import android.content.Context
import com.jaldatra.base.prefs.AppPrefs
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object AppConfig {
    @JvmStatic
    var appContext: Context? = null
    @JvmStatic
    var packageName: String = "com.jaldatra.base"
        private set
    @JvmStatic
    var isDebugEnabled: Boolean = false
        private set
    private var testEnabled: Boolean = false
    @JvmStatic
    var trackingEnabled: Boolean = false
        private set
    private var firstOpenTime: Long = 0L

    @JvmStatic
    var afStatus: String
        get() = AppPrefs.getString(AppPrefs.KEY_AF_STATUS, "")
        set(value) = AppPrefs.putValue(AppPrefs.KEY_AF_STATUS, value)

    @JvmStatic
    fun isNonOrganic(): Boolean {
        afStatus.let {
            // For example, "Organic" lowercases to "organic" and gives false, and "" also gives
            // false; any other non-empty value gives true.
            if (it.isNotEmpty() && it.lowercase(Locale.US) != "organic") {
                return true
            } else {
                return false
            }
        }
    }

    @JvmStatic
    fun isFlagged(): Boolean = isNonOrganic() || testEnabled || isDebugEnabled
    @JvmStatic
    fun getFirstOpenTime(): Long {
        // Before init, firstOpenTime is 0, so this reads the stored value instead. It falls back
        // to the current time when the key or the context is missing.
        if (firstOpenTime == 0L) {
            appContext?.getSharedPreferences("first_open", Context.MODE_PRIVATE)
                ?.getLong("first_open_time", System.currentTimeMillis())
                ?.let {
                    return it
                }
            return System.currentTimeMillis()
        }
        return firstOpenTime
    }

    @JvmStatic
    fun init(context: Context, debug: Boolean, testFlag: Boolean, tracking: Boolean) {
        appContext = context
        isDebugEnabled = debug
        trackingEnabled = tracking
        testEnabled = testFlag
        packageName = context.packageName
        // Only the first init writes the timestamp. Later launches reuse it, so it survives
        // process restarts.
        val sp = context.getSharedPreferences("first_open", Context.MODE_PRIVATE)
        val now = sp.getLong("first_open_time", 0L)
        if (now == 0L) {
            val currentTime = System.currentTimeMillis()
            sp.edit().putLong("first_open_time", currentTime).apply()
            firstOpenTime = currentTime
        } else {
            firstOpenTime = now
        }

    }
}
