/*
 * Runs launch and retention tracking on top of AdjustTracker. checkRetention calls AdjustTracker,
 * then runs two day-window checks, each kept in its own preferences file. Each file stores a
 * first-use time on its first call. After its event fires, the file stores -100, and that negative
 * value stops all further checks. logEvent gathers version info and the stored status into a map.
 */
package com.jaldatra.base.analytics

import android.app.Application
import android.content.Context
import com.jaldatra.base.AdjustTracker
import com.jaldatra.base.AppConfig
import com.jaldatra.base.AppUtil
import java.util.Calendar

object AnalyticsTracker {

    /**
     * 初始化跟踪系统
     * 包括跟踪器初始化和留存检查
     */
    @JvmStatic
    fun init(application: Application, call: (String) -> Unit) {
        // Exceptions from AdjustTracker setup or from the retention checks are swallowed, so init
        // never throws.
        try {
            AdjustTracker.init(application, call)
            startTracking(application)
        } catch (_: Exception) {
        }
    }


    @JvmStatic
    fun startTracking(context: Context) {
        try {
            checkRetention(context)
        } catch (_: Exception) {
        }
    }


    @JvmStatic
    fun onAppLaunch(context: Context) {
        // Unlike startTracking, this calls checkRetention without a try, so an exception from
        // trackRetention reaches the caller.
        AdjustTracker.trackInstallEvent()
        logEvent(context, "app_launch")
        checkRetention(context)
    }

    /**
     * 收集事件参数
     * 包括版本信息和归因状态
     */
    @JvmStatic
    fun logEvent(context: Context, eventName: String) {
        try {
            val body = mutableMapOf<String, Any?>()
            val versionInfo = AppUtil.getVersionInfo(context)
            body["versionName"] = versionInfo.first
            body["versionCode"] = versionInfo.second
            body["reason"] = AppConfig.afStatus

        } catch (_: Exception) {
        }
    }

    /**
     * 记录功能使用事件
     */
    @JvmStatic
    fun onFunctionUse(context: Context) {
        logEvent(context, "function_use")
        AdjustTracker.trackSessionEvent()
    }

    /**
     * 检查真实用户留存
     * 通过首次使用时间计算留存
     */
    @JvmStatic
    fun checkRealRetention(context: Context) {
        try {
            val sp =
                context.getSharedPreferences("real_retention_rate", Context.MODE_PRIVATE)
            val first = sp.getLong("first_time", 0)
            // A negative value means the event has already fired, so checking stops for good.
            if (first >= 0) {
                if (first == 0L) {
                    sp.edit().putLong("first_time", System.currentTimeMillis()).apply()
                } else {
                    val timeDiff = System.currentTimeMillis() - first
                    // The window runs from 24 to 48 hours after the exact first time. A first use
                    // at Monday 10:00 fires on a call at Wednesday 09:00 (47 h), but never fires
                    // once 48 h have passed.
                    if (timeDiff >= 1000 * 60 * 60 * 24 && timeDiff <= 1000 * 60 * 60 * 24 * 2) {
                        AdjustTracker.trackRealRetention(context)
                        sp.edit().putLong("first_time", -100).apply()
                    }
                }
            }

        } catch (_: Exception) {
        }
    }

    /**
     * 检查用户留存
     * 发送留存相关事件和推广事件
     */
    @JvmStatic
    fun checkRetention(context: Context) {
        // trackRetention runs on every call, before either day check.
        AdjustTracker.trackRetention(context)
        checkRealRetention(context)
        try {
            val sp = context.getSharedPreferences("retention_rate", Context.MODE_PRIVATE)
            val first = sp.getLong("first_time", 0)
            if (first >= 0) {
                if (first == 0L) {
                    sp.edit().putLong("first_time", System.currentTimeMillis()).apply()
                } else {
                    // Moving the first time back to local midnight makes the window count from the
                    // start of the first day. A first use at Monday 23:00 fires between Tuesday
                    // 00:00 and Wednesday 00:00.
                    val lastCalendar = Calendar.getInstance()
                    lastCalendar.timeInMillis = first
                    lastCalendar[Calendar.HOUR_OF_DAY] = 0
                    lastCalendar[Calendar.MINUTE] = 0
                    lastCalendar[Calendar.SECOND] = 0
                    lastCalendar[Calendar.MILLISECOND] = 0
                    val timeDiff = System.currentTimeMillis() - lastCalendar.timeInMillis
                    if (timeDiff >= 1000 * 60 * 60 * 24 && timeDiff <= 1000 * 60 * 60 * 24 * 2) {
                        logEvent(context, "retention_rate")
                        AdjustTracker.trackPromoEvent(context)
                        sp.edit().putLong("first_time", -100).apply()
                    }
                }
            }
        } catch (_: Exception) {
        }

    }
}
