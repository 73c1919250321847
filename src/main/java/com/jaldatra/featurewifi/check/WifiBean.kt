/*
 * Converts platform scan results and the current connection info into WiFiBean objects, calling
 * deriveFields on each one before it is returned.
 */
package com.jaldatra.featurewifi.check

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Build
import com.jaldatra.featurewifi.bean.WiFiBean

fun ScanResult.getWifiBean(): WiFiBean {
    val wiFiBean = WiFiBean(
            SSID,
            BSSID,
            level,
            securityType = WifiConnector.getSecurityType(this),
            capabilities = capabilities
    )
    return wiFiBean.apply {
        deriveFields()
    }
}

/**
 * The lint suppression is needed because macAddress is read below.
 */
@SuppressLint("HardwareIds")
fun WifiInfo.getWifiBean(): WiFiBean? {
    try {
        var ssid: String? = this.ssid
        if (Build.VERSION.SDK_INT >= 17) {
            // The SSID may come wrapped in double quotes, so a quoted Home becomes Home; unquoted
            // names pass through unchanged.
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
        }
        // connectState 1 marks this bean as built from the connection info, unlike the scan-result
        // conversion above.
        val wiFiBean = WiFiBean(ssid, bssid, rssi, macAddress, linkSpeed, connectState = 1)
        return wiFiBean.apply {
            deriveFields()
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Reached only after an exception, whose stack trace has been printed.
    return null
}
