/*
 * Wires up the Adjust attribution SDK. init builds the configuration, starts the SDK and registers
 * lifecycle callbacks that forward activity resume and pause to Adjust. The event helpers send
 * fixed event tokens and swallow SDK exceptions. trackRetention sends up to five elapsed-time
 * milestone events, each at most once while the "install_live" preference flags persist. The
 * attribution listener passes a non-organic tracker name to AppConfig, analytics, the nonOrganic
 * callback and EventBus2.
 */
package com.jaldatra.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.imei.AdjustImei
import com.adjust.sdk.oaid.AdjustOaid
import com.jaldatra.base.analytics.AnalyticsTracker
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventBus2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

object AdjustTracker {

    fun init(context: Application, nonOrganic: (name: String) -> Unit) {
        AppConfig.isFlagged()
        // Turns on the Adjust IMEI and OAID plugins before the SDK is created.
        AdjustImei.readImei()
        AdjustOaid.readOaid()

        val debug = AppConfig.isDebugEnabled

        // The environment follows the debug flag: "sandbox" when debug is on, "production"
        // otherwise.
        val config = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", if (debug) "sandbox" else "production")

        // Allows the SDK to keep sending while the app is in the background.
        config.setSendInBackground(true)

        if (debug) {
            config.setLogLevel(LogLevel.VERBOSE)
        }

        config.setOnAttributionChangedListener(AttributionListener(context, nonOrganic))

        Adjust.onCreate(config)
        // Registers the callbacks that call Adjust.onResume and Adjust.onPause for every activity.
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun trackInstallEvent() {
        trackEvent("im8z4r")
    }

    fun trackEvent(eventToken: String) {
        try {
            Adjust.trackEvent(AdjustEvent(eventToken))
        } catch (e: Exception) {
            // no-op
        }
    }

    private val lifecycleCallbacks: LifecycleCallbacks by lazy { LifecycleCallbacks() }

    fun trackSessionEvent() {
        trackEvent("npzx0i")
    }

    // 30 分钟 - ujmhtj
    // 1小时 - ei8la7
    // 1个半小时 - ccpg0d
    // 2 小时- sxvvgv
    // 2个半小时 - ig57zy
    fun trackRetention(context: Context) {
        // Each milestone checks its own flag, so one call can fire several milestones. Thresholds
        // are 1800000, 3600000, 5400000, 7200000 and 9000000 ms. Example: with diff 4000000 ms,
        // check1 and check2 fire and are stored, and later calls skip them. A first call at three
        // hours fires all five.
        val pref = context.getSharedPreferences("install_live", Context.MODE_PRIVATE)

        // Package install time, or AppConfig's first-open time if the lookup fails.
        val installTime = AppUtil.getInstallTime(context)
        val current = System.currentTimeMillis()
        val diff = current - installTime
        if (diff > 1800000 && !pref.getBoolean("check1", false)) {
            trackEvent("ujmhtj")
            pref.edit().putBoolean("check1", true).apply()
        }

        if (diff > 3600000 && !pref.getBoolean("check2", false)) {
            trackEvent("ei8la7")
            pref.edit().putBoolean("check2", true).apply()
        }

        if (diff > 5400000 && !pref.getBoolean("check3", false)) {
            trackEvent("ccpg0d")
            pref.edit().putBoolean("check3", true).apply()
        }

        if (diff > 7200000 && !pref.getBoolean("check4", false)) {
            trackEvent("sxvvgv")
            pref.edit().putBoolean("check4", true).apply()
        }

        if (diff > 9000000 && !pref.getBoolean("check5", false)) {
            trackEvent("ig57zy")
            pref.edit().putBoolean("check5", true).apply()
        }
    }

    fun trackRealRetention(context: Context) {
        trackEvent("real_retention")
    }

    /**
     * Same pattern as trackEvent with a fixed token. The context argument is not read.
     */
    fun trackLaunchEvent(context: Context) {
        try {
            Adjust.trackEvent(AdjustEvent("yo2qsn"))
        } catch (ex: Exception) {
        }
    }

    fun trackPromoEvent(context: Context) {
        try {
            Adjust.trackEvent(AdjustEvent("pk8lsy"))
        } catch (ex: Exception) {
        }
    }

    /**
     * Only the resumed and paused events matter here; the others are empty.
     */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivitySaveInstanceState(activity: Activity,  outState: Bundle) {}

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityDestroyed(activity: Activity) {}
    }

    private class AttributionListener(
        val application: Application,
        val nonOrganic: (name: String) -> Unit
    ): OnAttributionChangedListener {
        override fun onAttributionChanged(attribution: AdjustAttribution) {
            // Sets AppConfig.appContext only while it is null, so an existing value is kept.
            if (AppConfig.appContext == null) {
                AppConfig.appContext = application
            }

            // A null, empty, "Organic" or "organic" tracker name ends processing with no events.
            // Example: "FB Ads" sets afStatus to "fb ads" and logs "conversion_FB Ads".
            val name = attribution.trackerName ?: return

            Logger.info("trackName=$name", "Adjust")

            if (name.isEmpty() || name == "Organic" || name == "organic") {
                return
            }

            AppConfig.afStatus = name.lowercase(Locale.getDefault())
            AnalyticsTracker.logEvent(application, "conversion_" + name)
            AdjustTracker.trackEvent("gwufev")

            // The remaining steps run on the main thread. Each step has its own try, so a failing
            // nonOrganic callback does not stop the EventBus2 post.
            GlobalScope.launch(Dispatchers.Main) {
                if (AppConfig.appContext == null) {
                    AppConfig.appContext = application
                }

                try {
                    AppConfig.afStatus = name.lowercase(Locale.getDefault())
                } catch (ex: Exception) {
                }

                try {
                    nonOrganic(name)
                } catch (ex: Exception) {
                }

                try {
                    EventBus2.instance.post("af_status", name)
                } catch (ex: Exception) {
                }
            }
        }
    }

}
