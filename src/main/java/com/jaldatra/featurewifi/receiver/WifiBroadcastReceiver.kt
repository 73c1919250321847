/*
 * Forwards Wi-Fi system broadcasts onto EventBus2. A finished scan goes out as "wifi_1" with a
 * success flag, and a Wi-Fi state change goes out as "wifi_2" with the state integer. Any other
 * action is only logged.
 */
package com.jaldatra.featurewifi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import com.jaldatra.base.AppConfig
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventBus2

class WifiBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action ==  WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
            // EXTRA_RESULTS_UPDATED exists only from API 23, so older devices count every scan
            // broadcast as a success. A missing extra reads as false.
            val success: Boolean = if (Build.VERSION.SDK_INT >= 23) {
                intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
            } else {
                true
            }
            EventBus2.sendEvent("wifi_1", success)
        } else if (intent?.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
            val wifiState: Int = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            // State names are logged only when debug is on, but the "wifi_2" event is sent either
            // way.
            if(AppConfig.isDebugEnabled){
                when (wifiState) {
                    WifiManager.WIFI_STATE_DISABLING -> Logger.info("WIFI 正在关闭")
                    WifiManager.WIFI_STATE_DISABLED -> Logger.info("WIFI 已经关闭")
                    WifiManager.WIFI_STATE_ENABLING -> Logger.info("WIFI 正在打开")
                    WifiManager.WIFI_STATE_ENABLED -> Logger.info("WIFI 已打开")
                    WifiManager.WIFI_STATE_UNKNOWN -> Logger.info("WIFI 未知状态")
                }
            }
            EventBus2.sendEvent("wifi_2", wifiState)
        }else{
            intent?.action?.let { Logger.info(it) }
        }
    }
}
