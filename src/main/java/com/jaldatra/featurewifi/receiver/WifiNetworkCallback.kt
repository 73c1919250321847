/*
 * Listens to ConnectivityManager network callbacks. Capability changes, link property changes and
 * network loss start a background refresh of WifiConnector's network info and current Wi-Fi, then
 * post "wifi_3" on the main thread. onAvailable, onLosing and onUnavailable only log.
 */
package com.jaldatra.featurewifi.receiver

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventBus2
import com.jaldatra.featurewifi.check.WifiConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WifiNetworkCallback: ConnectivityManager.NetworkCallback() {
    private fun sendNetworkChanged(){
        // Runs in GlobalScope on the IO dispatcher, so the job is tied to no lifecycle. Each
        // callback launches its own job, so refreshes from rapid callbacks can overlap.
        GlobalScope.launch(Dispatchers.IO) {
                Logger.info("sendNetworkChanged")
                // Each step has its own try, so if initNetworkInfo fails, refreshCurrentWifi still
                // runs and the event is still sent.
                try {
                    WifiConnector.initNetworkInfo()
                }catch (e:Exception){e.printStackTrace()}
                try {
                    WifiConnector.refreshCurrentWifi()
                }catch (e:Exception){e.printStackTrace()}
                // A child coroutine on Main posts the event only after both refresh steps have
                // finished.
                launch(Dispatchers.Main) {
                    EventBus2.sendEvent("wifi_3")
                }
        }
    }
    /**
     * 网络连接成功，通知可以使用的时候调用
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Logger.info("网络连接成功，通知可以使用的时候调用")
    }

    /**
     * 当网络连接的权限被修改时调用
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        //开启
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.info("onCapabilitiesChanged: 网络类型为wifi")
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Logger.info("onCapabilitiesChanged: 蜂窝网络")
            } else {
                Logger.info("onCapabilitiesChanged: 其他网络")
            }
        }
        // The refresh runs on every capability change, validated or not; the checks above only
        // pick the log text.
        sendNetworkChanged()
    }
    /**
     * 当网络连接的属性被修改时调用
     */
    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        Logger.info("当网络连接的属性被修改时调用")
        sendNetworkChanged()
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        Logger.info("当网络正在断开连接时调用")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Logger.info("网络断开")
        // Losing a network also refreshes, so listeners of "wifi_3" see the disconnect.
        sendNetworkChanged()
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Logger.info("当网络连接超时或网络请求达不到可用要求时调用")
    }
}
