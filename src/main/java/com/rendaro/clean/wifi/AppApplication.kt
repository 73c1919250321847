/*
 * Starts the app by initialising AppConfig with three false options, then analytics with
 * AppApplicationCallback.
 */
package com.rendaro.clean.wifi

import android.app.Application
import com.jaldatra.base.AppConfig
import com.jaldatra.base.analytics.AnalyticsTracker

class AppApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        AppConfig.init(this, false, false, false)
        // 初始化统计功能
        AnalyticsTracker.init(this, AppApplicationCallback)
    }
}
