package com.jaldatra.featurewifi

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import com.jaldatra.base.AppConfig
import com.jaldatra.featurewifi.binding.FeatureWifiFragmentBinding
import com.jaldatra.featurewifi.check.WifiHosts
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.InetSocketAddress

/**
 * The phone and the network for the Wi-Fi tests: Robolectric's Wi-Fi and connectivity shadows,
 * a local HTTP server on 127.0.0.1 that every host of the part points at, and an ARP table file.
 */
class WifiTestBed(handler: (HttpExchange) -> Unit = { reply(it, 200, "ok") }) {
    val app: Application = RuntimeEnvironment.getApplication()
    val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val requests = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> synchronized(requests) { requests += ex.requestURI.path }; handler(ex) }
        start()
    }
    val arp: File = File.createTempFile("arp", ".txt").apply {
        deleteOnExit()
        writeText(
            "IP address       HW type     Flags       HW address            Mask     Device\n" +
                "127.0.0.2        0x1         0x2         aa:bb:cc:dd:ee:02     *        wlan0\n" +
                "127.0.0.3        0x1         0x2         aa:bb:cc:dd:ee:03     *        wlan0\n"
        )
    }

    init {
        AppConfig.appContext = app
        WifiHosts.host = "127.0.0.1:${server.address.port}"
        WifiHosts.arpTable = arp.path
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        wifi.isWifiEnabled = true
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Started screens are closed in [stop], so none of them hears the next test's events. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /** The Wi-Fi page as the clean page's tile opens it. */
    fun openWifiPage(): Pair<FeatureWifiActivity, FeatureWifiFragmentBinding> {
        val activity = start(FeatureWifiActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        // ThrottleGuard lets one scan request or tap through per 500 ms
        Thread.sleep(600)
        return activity to (activity.supportFragmentManager.fragments[0] as FeatureWifiFragment).binding!!
    }

    /** Pull to refresh: the scan it starts brings the results (the shadow's startScan broadcasts them). */
    fun pullToRefresh(b: FeatureWifiFragmentBinding) {
        b.refreshLayout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }

    fun stop() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop(0)
    }

    fun scan(ssid: String, bssid: String, level: Int, caps: String) = ScanResult().apply {
        SSID = ssid; BSSID = bssid; this.level = level; capabilities = caps
    }

    fun save(ssid: String, psk: Boolean): Int = wifi.addNetwork(WifiConfiguration().apply {
        SSID = "\"" + ssid + "\""
        allowedKeyManagement.set(if (psk) WifiConfiguration.KeyMgmt.WPA_PSK else WifiConfiguration.KeyMgmt.NONE)
    })

    /** Connected to [ssid] with the given DHCP answer. */
    fun connect(ssid: String, bssid: String, netId: Int, dhcp: DhcpInfo?) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid); shadowOf(info).setBSSID(bssid); shadowOf(info).setRssi(-60); shadowOf(info).setNetworkId(netId)
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setDhcpInfo(dhcp)
        val net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net)
        shadowOf(cm).setActiveNetworkInfo(net)
    }

    companion object {
        fun reply(ex: HttpExchange, code: Int, body: String, location: String? = null) {
            location?.let { ex.responseHeaders.add("Location", it) }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }

        /** 192.168.1.1 as DhcpInfo holds it (first octet lowest). */
        fun ip(a: Int, b: Int, c: Int, d: Int) = a or (b shl 8) or (c shl 16) or (d shl 24)

        /** Runs the main looper (and lets background work go on) until [done] or [seconds] pass. */
        fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                Thread.sleep(50)
            }
            return done()
        }
    }
}
