/*
 * Extension functions that let any AActivity open the Wi-Fi screens, each building an explicit
 * Intent for its target activity. Two of them attach extras under the fixed keys wifi and device,
 * which the receiving activities must read back under the same names.
 */
package com.jaldatra.featurewifi

import android.content.Intent
import com.jaldatra.base.AActivity
import com.jaldatra.base.analytics.Logger
import com.jaldatra.featurewifi.bean.LocalWifiConnectDeviceBean
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.module.setting.WifiDefineHackInfoActivity
import com.jaldatra.featurewifi.module.wifi.WiFiCheckActivity
import com.jaldatra.featurewifi.module.wifi.WifiDetailActivity
import com.jaldatra.featurewifi.module.wifi.WifiLocalDeviceActivity
import com.jaldatra.featurewifi.module.wifi.WifiOptimizationActivity
import com.jaldatra.featurewifi.module.wifi.WifiSpeedTestActivity

fun AActivity.startWifi() {
    this.startActivity(Intent(this, FeatureWifiActivity::class.java))
}

fun AActivity.startDefineHackInfo() {
    this.startActivity(Intent(this, WifiDefineHackInfoActivity::class.java))
}

fun AActivity.startWifiCheck() {
    this.startActivity(Intent(this, WiFiCheckActivity::class.java))
}

fun AActivity.startWifiDetail(wiFiBean: WiFiBean) {
    val intent= Intent(this,WifiDetailActivity::class.java)
    intent.putExtra("wifi",wiFiBean)
    this.startActivity(intent)
}
fun AActivity.startWifiOptimization(){
    this.startActivity(Intent(this,WifiOptimizationActivity::class.java))
}
fun AActivity.startWifiSpeedTest() {
    this.startActivity(Intent(this, WifiSpeedTestActivity::class.java))
}

fun AActivity.startLocalDevice(deviceList: ArrayList<LocalWifiConnectDeviceBean>) {
    try {
        // Indexing an empty list throws, and the empty catch swallows that, so an empty list still
        // launches the device screen. The logged toString holds only the MAC, IP, local flag and
        // lastSeen.
        Logger.debug(deviceList[0].toString())
    } catch (e: Exception) {
    }
    val intent = Intent(this, WifiLocalDeviceActivity::class.java)
    // This works because LocalWifiConnectDeviceBean is Parcelable, and the whole list is passed
    // under the key device.
    intent.putParcelableArrayListExtra("device", deviceList)
    this.startActivity(intent)
}
