/*
 * Pairs each Wi-Fi check type with a mutable state number and builds the default seven-row list in
 * a fixed order.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.base.AppConfig

data class WifiCheckData(val enumWifiCheck: WifiCheckType, var stats: Int, val desc: String? = null) {
    companion object {
        fun buildDefaults(): MutableList<WifiCheckData> {
            val items = mutableListOf<WifiCheckData>()
            // Returns an empty list when no app context is set.
            AppConfig.appContext ?: return items
            //正在扫描内容
            items += WifiCheckData(WifiCheckType.WIFI_CONNECT, 1)
            // WIFI_CONNECT starts at 1 and the other six rows at 0, the same split
            // WifiCheckType.resetStates passes to setState.
            items += WifiCheckData(WifiCheckType.INTERNET, 0)
            items += WifiCheckData(WifiCheckType.DNS, 0)
            items += WifiCheckData(WifiCheckType.ARP, 0)
            items += WifiCheckData(WifiCheckType.FAKE, 0)
            items += WifiCheckData(WifiCheckType.ENCRYPT, 0)
            items += WifiCheckData(WifiCheckType.WPS, 0)
            return items
        }
    }
}
