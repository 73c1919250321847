/*
 * Keeps all Wi-Fi and local-network work in one object, using WifiManager and ConnectivityManager
 * taken from AppConfig.appContext. The Wi-Fi side lists nearby networks from cached scan results
 * and tracks which bean is the connected one. It builds or finds a WifiConfiguration to connect to
 * or forget a network, and handles the location permission needed to scan. The device-discovery
 * side is a chain. initNetworkInfo finds the local IPv4 address and fills the shared scan range.
 * getCandidateIps expands that range, scanDevices sends a UDP probe to each candidate, and
 * getArpDevices reads the resulting ARP table. initNetworkInfo must run first, and scanStopped can
 * cut short every later step. registerReceivers and unregisterReceivers form a pair. getWifiList
 * fills scannedWifis, which refreshCurrentWifi reads.
 */
package com.jaldatra.featurewifi.check

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.text.format.Formatter
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.jaldatra.base.AActivity
import com.jaldatra.base.AppConfig
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.LocalWifiConnectDeviceBean
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.dialog.WifiConnectDialog
import com.jaldatra.featurewifi.setting.SsidSetting
import com.jaldatra.featurewifi.util.PermissionUtils
import com.jaldatra.featurewifi.util.WifiUtils
import com.jaldatra.featurewifi.receiver.WifiBroadcastReceiver
import com.jaldatra.featurewifi.receiver.WifiNetworkCallback
import java.io.BufferedReader
import java.io.FileReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.abs

object WifiConnector {
    /**
     * Set by requestLocationPermission and read by shouldShowLocationRationale, which treats the
     * 500 ms after a request as needing a rationale.
     */
    private var lastPermissionRequestTime = 0L
    /**
     * The bean whose state is 1. getWifiList and refreshCurrentWifi reset the old bean to 0 before
     * replacing it, so at most one bean they manage carries state 1. unregisterReceivers clears
     * it.
     */
    private var currentWifi: WiFiBean? = null

    /**
     * Created lazily and then reused, so unregisterReceivers hands the system the same receiver
     * and callback objects that registerReceivers registered.
     */
    val scanReceiver: WifiBroadcastReceiver by lazy { WifiBroadcastReceiver() }
    val networkCallbackHelper: WifiNetworkCallback by lazy { WifiNetworkCallback() }
    val networkRequest: NetworkRequest by lazy { NetworkRequest.Builder().build() }
    
    /**
     * Looks up the system service again on every access. It is null whenever AppConfig.appContext
     * is null, so callers must handle a missing manager.
     */
    val wifiManager: WifiManager?
        get() = AppConfig.appContext?.let { it.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    
    val connectivityManager: ConnectivityManager?
        get() = AppConfig.appContext?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    
    /**
     * Inclusive sweep range in the numeric form made by ipToLong (first octet most significant).
     * Both bounds are reset to 0 by initNetworkInfo and then derived from the local address and
     * prefix.
     */
    private var scanStartIp: Long = 0
    private var scanEndIp: Long = 0
    /**
     * Cached by getMacAddress and reused for the local device entry in getArpDevices.
     */
    private var macAddress: String? = null
    private var localIp: String? = null
    /**
     * Numeric form of localIp. A value of 0 means no usable address was found, and getArpDevices
     * then adds no local entry.
     */
    private var localIpLong: Long = 0
    /**
     * Checked by getCandidateIps, scanDevices and the wait loop. initNetworkInfo sets it to false
     * and sets it to true when the prefix is longer than 30.
     */
    private var scanStopped: Boolean = false
    
    /**
     * Keyed by SSID followed directly by BSSID. Entries are added by getWifiList and looked up by
     * refreshCurrentWifi. A concurrent map is used because the scan and the UI can reach it from
     * different threads.
     */
    private val scannedWifis = ConcurrentHashMap<String, WiFiBean>()


    /**
     * Per-network counter kept in the "connect_times" preferences under data.key. It stops at 100,
     * so a stored 99 becomes 100 and stays 100 on later calls. Any exception is swallowed, so
     * counting can never break a connect attempt.
     */
    private fun incrementConnectTimes(data: WiFiBean?) {
        try {
            if (data == null) return
            val preferences =
                AppConfig.appContext?.getSharedPreferences("connect_times", Context.MODE_PRIVATE)
            val count = preferences?.getInt(data.key, 0) ?: 0
            if (count >= 100) return
            preferences?.edit()?.putInt(data.key, count + 1)?.apply()
        } catch (e: Exception) {
        }
    }


    private fun intToIp(i: Int): String {
        return (i and 0xFF).toString() + "." +
            ((i shr 8) and 0xFF) + "." +
            ((i shr 16) and 0xFF) + "." +
            (i shr 24 and 0xFF)
    }

    /**
     * Parses each ARP table line with the regex and skips all-zero MACs and the gateway. It keeps
     * only devices whose MAC appears once, then appends the local device. Errors while reading are
     * swallowed, so a partial list is returned rather than an exception.
     */
    fun getArpDevices(): ArrayList<LocalWifiConnectDeviceBean> {
        val macDeviceMap = HashMap<String, LocalWifiConnectDeviceBean>()
        val devices = arrayListOf<LocalWifiConnectDeviceBean>()
        
        try {
            val removedDevices = arrayListOf<LocalWifiConnectDeviceBean>()
            val reader = BufferedReader(FileReader(WifiHosts.arpTable), 8192)
            var line: String?
            val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
            var matcher: Matcher? = null
            
            try {
                while (true) {
                    line = reader.readLine()
                    // Reading ends at end of file and also at the first empty line.
                    if (line.isNullOrEmpty()) break

                    matcher = pattern.matcher(line)
                    if (!matcher.matches() || "00:00:00:00:00:00" == matcher.group(3)) continue

                    val mac = matcher.group(3)
                    val ip = matcher.group(1)
                    
                    // getGatewayIp reads DHCP info again for every line. A null gateway excludes
                    // nothing.
                    if (mac.isNullOrEmpty() || ip.isNullOrEmpty() || ip == getGatewayIp()) continue
                    
                    if (!macDeviceMap.containsKey(mac)) {
                        val device = LocalWifiConnectDeviceBean()
                        device.macAddress = mac
                        device.ipAddress = ip
                        device.lastSeen = ipToLong(ip!!)
                        devices.add(device)
                        macDeviceMap[mac] = device
                    } else {
                        // A MAC seen under several addresses is dropped from the result
                        val existing = macDeviceMap[mac]
                        // The first bean for a MAC stays in macDeviceMap, so a third sighting
                        // lands here again. The contains check stops it from being queued twice.
                        if (!removedDevices.contains(existing)) {
                            existing?.let { removedDevices.add(it) }
                        }
                    }
                }
                
                // Removal waits until the whole table is read, because a duplicate may appear on
                // any later line.
                devices.removeAll(removedDevices)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // Close is reached only when the reader was opened. If opening fails, the outer catch
            // skips it.
            reader.close()
        } catch (e: Exception) {
        }

        try {
            // The local entry comes from initNetworkInfo state, not from the ARP table. It is
            // marked local, and its MAC may be null if getMacAddress found none.
            if (localIpLong != 0L) {
                val localDevice = LocalWifiConnectDeviceBean()
                localDevice.macAddress = macAddress
                localDevice.ipAddress = localIp
                localDevice.lastSeen = localIpLong
                localDevice.local = true
                devices.add(localDevice)
            }
        } catch (e: Exception) {
        }

        return devices
    }

    fun getCandidateIps(): ArrayList<Long> {
        val candidates = arrayListOf<Long>()
        
        try {
            var ip = scanStartIp
            // Checked on each step so a stop request ends the expansion early with a partial list.
            while (ip <= scanEndIp && !scanStopped) {
                candidates.add(ip)
                ip++
            }
            
            val reader = BufferedReader(FileReader(WifiHosts.arpTable), 8192)
            var line: String?
            var matcher: Matcher? = null
            try {
                val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
                
                while (true) {
                    line = reader.readLine()
                    if (line == null || scanStopped) break
                    matcher = pattern.matcher(line)
                    if (matcher.matches()) {
                        break
                    }
                }
                
                // groupCount reports the number of groups in the pattern, not whether the last
                // line matched. If no line matched, group(1) throws, and the catch keeps the list
                // unchanged.
                if (matcher!!.groupCount() > 1) {
                    val ip = matcher.group(1)
                    // The argument is a Long, so Kotlin removes by value, not by index.
                    candidates.remove(ipToLong(ip))
                }
            } catch (e: Exception) {
            }
            
            reader.close()
        } catch (e: Exception) {
        }
        
        return candidates
    }

    /**
     * Blocks for at least three seconds unless stopped, and sends network traffic, so it must run
     * off the main thread. It can throw SocketException from initNetworkInfo or from opening the
     * socket.
     */
    fun scanDevices(): ArrayList<LocalWifiConnectDeviceBean> {
        // The range fields are only filled by initNetworkInfo. Without it the sweep would use the
        // default range.
        if (localIp.isNullOrEmpty()) initNetworkInfo()
        
        // One socket serves every probe and is closed before the wait, so no packet is still
        // pending when the table is read.
        val socket = DatagramSocket()
        val startTime = System.currentTimeMillis()
        val candidates = getCandidateIps()
        val duration = System.currentTimeMillis() - startTime
        
        Logger.info("step1 filter is $duration")
        
        // Probing each address lets the ARP table fill up before it is read
        if (!candidates.isEmpty()) {
            for (i in candidates.indices) {
                if (scanStopped) break
                // Each probe is a zero-length datagram to port 80. sendUdpPacket logs and swallows
                // failures, so one bad address does not end the sweep.
                sendUdpPacket(socket, longToIp(candidates[i]), 80)
            }
        }
        
        try {
            socket.close()
        } catch (e: Exception) {
        }
        
        var waitCount = 0
        // Up to three one-second pauses give the table time to fill before it is read. A stop
        // request ends the wait at the next check.
        while (!scanStopped && waitCount < 3) {
            Thread.sleep(1000L)
            waitCount++
            Logger.debug("wait for ls")
        }
        
        return WifiConnector.getArpDevices()
    }

    fun ipToLong(ip: String): Long {
        val parts = ip.split(".")
        return parts[0].toLong() * 256 * 256 * 256 + parts[1].toInt() * 256 * 256 + parts[2].toInt() * 256 + parts[3].toInt().toLong()
    }

    fun getCurrentWifiBean(): WiFiBean? {
        val connectionInfo = getConnectionInfo()
        return connectionInfo?.getWifiBean()
    }

    /**
     * Returns null when not associated (networkId -1), when the BSSID is all zeros above API 19,
     * or when the SSID is empty or one of the placeholder strings. If reading the fields throws,
     * whatever info was already fetched is returned.
     */
    fun getConnectionInfo(): WifiInfo? {
        var info: WifiInfo? = null
        try {
            info = wifiManager?.connectionInfo ?: return null
            
            return when {
                info.networkId == -1 -> null
                Build.VERSION.SDK_INT > 19 && "00:00:00:00:00:00" == info.bssid -> null
                TextUtils.isEmpty(info.ssid) || "<unknown ssid>".contains(info.ssid) || "0x".contains(info.ssid) -> null
                else -> info
            }
        } catch (e: Exception) {
            return info
        }
    }

    fun getGatewayIp(): String? {
        try {
            if (wifiManager != null) {
                val dhcpInfo = wifiManager!!.dhcpInfo
                if (dhcpInfo != null) {
                    val ip = Formatter.formatIpAddress(dhcpInfo.serverAddress)
                    if (!ip.isNullOrEmpty() && "0.0.0.0" != ip) {
                        return ip
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getNetmask(): String? {
        try {
            if (wifiManager != null) {
                val dhcpInfo = wifiManager!!.dhcpInfo
                if (dhcpInfo != null) {
                    val netmask = Formatter.formatIpAddress(dhcpInfo.netmask)
                    if (!netmask.isNullOrEmpty() && "0.0.0.0" != netmask) {
                        return netmask
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getDnsServers(): Pair<String, String>? {
        try {
            if (wifiManager != null) {
                val dhcpInfo = wifiManager!!.dhcpInfo
                if (dhcpInfo != null) {
                    return Pair(intToIp(dhcpInfo.dns1), intToIp(dhcpInfo.dns2))
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * isOpen uses the codes from getSecurityType: 0 is open, 1 is WEP and 2 is PSK. Any other
     * value, such as 3, returns a config with only the SSID set and every bitset cleared. The
     * password is kept out of the log line.
     */
    fun createWifiConfiguration(ssid: String, password: String, isOpen: Int): WifiConfiguration {
        Logger.info("passowrd configuration: " + ssid + " " + isOpen)

        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // The SSID is wrapped in double quotes, the form WifiConfiguration uses for text SSIDs.
        // removeQuotes strips them again for comparisons.
        config.SSID = "\"" + ssid + "\""
        if (isOpen == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (isOpen == 1) {
            config.hiddenSSID = true
            config.wepKeys[0] = "\"" + password + '\"'
            config.allowedAuthAlgorithms.set(1)
            config.allowedGroupCiphers.set(3)
            config.allowedGroupCiphers.set(2)
            config.allowedGroupCiphers.set(0)
            config.allowedGroupCiphers.set(1)
            config.allowedKeyManagement.set(0)
            config.wepTxKeyIndex = 0
        } else if (isOpen == 2) {
            // The quotes mark the key as a text passphrase. Key-management bit 1 set here is what
            // getConfigSecurityType maps back to 2, so findConfiguredNetwork can match this config
            // later.
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(0)
            config.allowedGroupCiphers.set(2)
            config.allowedKeyManagement.set(1)
            config.allowedPairwiseCiphers.set(1)
            config.allowedGroupCiphers.set(3)
            config.allowedPairwiseCiphers.set(2)
            config.status = 2
        }
        return config
    }

    /**
     * Works from the last cached scan results and does not start a scan. It marks the connected
     * network as currentWifi and keeps only known beans with a MAC, one per key. It then adds or
     * drops the current network depending on forceRefresh. Finally it sorts by the bean's own
     * ordering and caps the result at 50. Any failure returns whatever was collected so far.
     */
    fun getWifiList(forceRefresh: Boolean = false): Array<WiFiBean> {
        val resultList = ArrayList<WiFiBean>()
        try {
            val currentWifi = getCurrentWifiBean()
            val scanResults = WifiConnector.wifiManager?.scanResults
            if (scanResults == null || scanResults.isEmpty()) {
                return resultList.toTypedArray()
            }
            // The sort is ascending by signal level, so stronger results come later. In the map
            // below, the later write wins, leaving the strongest BSSID per key: a -50 dBm entry
            // replaces a -80 dBm one.
            scanResults.sortWith(java.util.Comparator { a, b ->
                a.level - b.level
            })
            
            val deduplicatedMap = HashMap<String, WiFiBean>()
            for (scanResult in scanResults) {
                val wifiBean = scanResult.getWifiBean()
                
                // The local val currentWifi shadows the field. That is why the field is reached
                // through this. in the lines below.
                if (wifiBean.bssid == currentWifi?.bssid && wifiBean.ssid == currentWifi?.ssid) {
                    // The previous bean is reset to 0 before the swap, so the old and new beans
                    // never both show as connected.
                    this.currentWifi?.state = 0
                    this.currentWifi = wifiBean
                    this.currentWifi?.state = 1
                    this.currentWifi?.configuration = findConfiguredNetwork(this.currentWifi!!)
                }
                
                if (wifiBean.isKnown) {
                    val mac = wifiBean.mac
                    if (!mac.isNullOrEmpty()) {
                        // The key falls back to the SSID. If both are null, the !! throws into the
                        // outer catch, which returns the still-empty result array.
                        deduplicatedMap[wifiBean.key ?: wifiBean.ssid!!] = wifiBean
                        scannedWifis["${wifiBean.ssid}${wifiBean.bssid}"] = wifiBean
                    }
                }
            }
            
            if (forceRefresh) {
                // With forceRefresh the current network is left out of the result. Otherwise it is
                // always included, even if it was filtered out above.
                this.currentWifi?.key?.let { deduplicatedMap.remove(it) }
            } else {
                try {
                    // The !! throws when there is no current network or it has no key. The
                    // exception is ignored and the list is built without it.
                    deduplicatedMap[this.currentWifi!!.key!!] = this.currentWifi!!
                } catch (e: Exception) {
                }
            }
            
            deduplicatedMap.values.forEach { resultList.add(it) }
            resultList.sort()
            
            val maxSize = if (resultList.size > 50) 50 else resultList.size
            return resultList.subList(0, maxSize).toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return resultList.toTypedArray()
        }
    }

    /**
     * Strips one pair of surrounding double quotes, so "\"Home\"" becomes "Home". A lone quote
     * character (length 1) is returned unchanged, and null or empty input gives "".
     */
    fun removeQuotes(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        val length = str.length
        return if (length > 1 && str[0] == '\"' && str[length - 1] == '\"') str.substring(1,
            length - 1
        ) else str
    }

    /**
     * Returns the first saved config whose unquoted SSID equals the bean's SSID and whose security
     * code from getConfigSecurityType equals bean.securityType. A null securityType never matches.
     * Errors and a null list give null.
     */
    fun findConfiguredNetwork(net: WiFiBean): WifiConfiguration? {
        try {
            val configs = WifiConnector.wifiManager?.configuredNetworks
            if (configs != null) {
                for (config in configs) {
                    val netSsid = removeQuotes(net.ssid)
                    val configSsid = removeQuotes(config.SSID)
                    val configIsOpen = getConfigSecurityType(config)
                    if (TextUtils.equals(netSsid, configSsid)) {
                        if (configIsOpen != net.securityType) {
                            continue
                        } else {
                            return config
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the counter written by incrementConnectTimes, defaulting to 0. Unlike the writer, it
     * does not catch exceptions.
     */
    fun getConnectTimes(data: WiFiBean?): Int {
        var count = 0
        if (data != null) {
            val preferences =
                AppConfig.appContext?.getSharedPreferences("connect_times", Context.MODE_PRIVATE)
            count = preferences?.getInt(data.key, 0) ?: 0
        }
        return count
    }

    /**
     * Registers the scan and Wi-Fi-state receiver and a callback for every network, because the
     * request is built with no criteria. Pair each call with unregisterReceivers. Nothing is
     * registered when there is no app context.
     */
    fun registerReceivers() {
        val context = AppConfig.appContext
        if (context != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            context.registerReceiver(scanReceiver, intentFilter)
            
            val connectivityManager = connectivityManager
            connectivityManager?.registerNetworkCallback(networkRequest, networkCallbackHelper)
        }
    }

    /**
     * True if any network type is connected, so mobile data alone also counts.
     */
    fun isNetworkAvailable(): Boolean {
        try {
            val connectivityManager = connectivityManager
            val allNetworkInfo = connectivityManager?.allNetworkInfo
            if (allNetworkInfo != null) {
                for (networkInfo in allNetworkInfo) {
                    if (networkInfo.isConnected) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Checks only the Wi-Fi network type. Any error is reported as not connected.
     */
    fun isWifiConnected(): Boolean {
        try {
            val connectivityManager = connectivityManager
            return connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false
        } catch (e: Exception) {
            return false
        }
    }

    fun isWifiEnabled(): Boolean {
        return wifiManager?.isWifiEnabled ?: false
    }

    /**
     * Looks up the live connection in the scannedWifis cache, which is keyed by SSID plus BSSID.
     * On a miss it rebuilds the list with getWifiList, which also sets currentWifi. When not
     * connected, currentWifi is left as it was.
     */
    fun refreshCurrentWifi() {
        val connectedWifiBean = getCurrentWifiBean()
        if (connectedWifiBean != null) {
            currentWifi?.state = 0
            currentWifi = scannedWifis["${connectedWifiBean.ssid}${connectedWifiBean.bssid}"]
            currentWifi?.state = 1
            if (currentWifi == null) {
                getWifiList(false)
            }
        }
    }

    /**
     * Returns false without asking the system when location permission is missing. Scan results
     * arrive later through scanReceiver, but only while registerReceivers is in effect.
     */
    fun startScan(activity: Activity): Boolean {
        return hasLocationPermission(activity) && (wifiManager?.startScan() ?: false)
    }

    /**
     * The packet uses length 0 of the 100-byte buffer, so it carries no payload. getByName parses
     * the dotted literal without a name lookup.
     */
    fun sendUdpPacket(socket: DatagramSocket, ip: String, port: Int) {
        try {
            val buffer = ByteArray(100)
            val targetAddress = InetAddress.getByName(ip)
            val packet = DatagramPacket(buffer, 0, targetAddress, port)
            socket.send(packet)
        } catch (e: Exception) {
            Logger.debug("sendUDP exception " + e + " ip is " + ip + " port is " + port)
        }
    }

    /**
     * False when there is no manager or the call throws.
     */
    fun setWifiEnabled(enabled: Boolean): Boolean {
        return try {
            wifiManager?.setWifiEnabled(enabled) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Also true within 500 ms of the last requestLocationPermission call. For example, a check 300
     * ms after a request returns true whatever the system reports. abs makes the window work in
     * either time direction.
     */
    fun shouldShowLocationRationale(activity: Activity): Boolean {
        return abs(lastPermissionRequestTime - System.currentTimeMillis()) < 500
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * The time is recorded before the request so shouldShowLocationRationale can see it. 3210 is
     * the request code that the activity's permission result callback will receive.
     */
    fun requestLocationPermission(activity: Activity, runnable: () -> Unit) {
        lastPermissionRequestTime = System.currentTimeMillis()
        PermissionUtils.requestPermissionOrRun(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            3210,
            runnable
        )
    }

    fun hasLocationPermission(activity: Activity): Boolean {
        return PermissionUtils.hasPermission(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * Calls WifiManager.connect with a null listener. That method returns void, so invoke yields
     * null and the code then also calls enableNetwork and returns its result. The connect counter
     * is raised before the attempt, whatever its outcome. A missing method or class ends in the
     * catch and returns false without trying enableNetwork.
     */
    fun connectNetwork(networkId: Int, data: WiFiBean?): Boolean {
        if (wifiManager == null) {
            return false
        }
        
        try {
            // WifiManager.connect(int, ActionListener) is hidden, so it is reached by reflection
            val methods = wifiManager!!.javaClass.getDeclaredMethod(
                "connect",
                Integer.TYPE,
                Class.forName("android.net.wifi.WifiManager\$ActionListener")
            )
            
            if (methods != null) {
                incrementConnectTimes(data)
                methods.isAccessible = true
                val result = methods.invoke(wifiManager, networkId, null)
                
                return if (result != null && result != "null") {
                    if (result is Boolean) result else true
                } else {
                    wifiManager?.enableNetwork(networkId, true) ?: false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return false
    }

    /**
     * A directly connectable bean uses its saved config's network ID when there is one, or else an
     * empty-password config. The "connecting" toast appears without checking the result. Otherwise
     * a password dialog is shown, and nothing happens when rootView is null. The lambda's data
     * parameter shadows the outer one.
     */
    fun connectWifi(context: AActivity, data: WiFiBean, rootView: ViewGroup?) {
        if (data.canConnectDirectly()) {
            val configuration = data.configuration
            if (configuration != null) {
                connectNetwork(configuration.networkId, data)
            } else {
                connectWithPassword(data)
            }
            val message = context.getString(R.string.link_wifi_now)
            showToast(message)
        } else {
            if (rootView != null) {
                WifiConnectDialog.show(
                    context,
                    rootView,
                    data
                ) { data, password ->
                    if (!connectWithPassword(data, password)) {
                        var message = context.getString(R.string.error_passord)
                        showToast(message)
                    } else {
                        val message = context.getString(R.string.link_wifi_now)
                        showToast(message)
                    }
                }
            }
        }
    }

    /**
     * A null securityType is treated as PSK (2), 0 gets the open config, and other codes go to
     * createWifiConfiguration. addNetwork returning -1 means failure. Only when enableNetwork
     * succeeds is the counter raised and a non-empty password stored under the SSID. A null SSID
     * throws into the catch and gives false.
     */
    fun connectWithPassword(wifiBean: WiFiBean, password: String = ""): Boolean {
        return try {
            val config = if (wifiBean.securityType == null || wifiBean.securityType != 0) {
                createWifiConfiguration(wifiBean.ssid!!, password, wifiBean.securityType ?: 2)
            } else {
                createOpenConfiguration(wifiBean.ssid!!)
            }
            
            val networkId = wifiManager?.addNetwork(config)
            if (networkId == null || networkId == -1) {
                false
            } else {
                val status = wifiManager?.enableNetwork(networkId, true)
                Logger.info("开始连接 ${status} ${wifiBean.toString()}")
                
                if (status == true) {
                    incrementConnectTimes(wifiBean)
                    if (password.length > 0) {
                        SsidSetting.savePassword(wifiBean.ssid, password)
                    }
                }
                status ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * currentWifi is cleared first so the next list rebuild picks the connection afresh. Each
     * unregister is wrapped separately, so calling this without a prior registration, which makes
     * the system throw, still runs both steps.
     */
    fun unregisterReceivers() {
        currentWifi = null
        val context = AppConfig.appContext
        if (context != null) {
            try {
                context.unregisterReceiver(scanReceiver)
            } catch (e: Exception) {
            }
            try {
                val connectivityManager = connectivityManager
                connectivityManager?.unregisterNetworkCallback(networkCallbackHelper)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * With a null ID the network is left as it is, and the call only disconnects.
     */
    fun disconnectNetwork(networkId: Int?) {
        if (networkId != null) {
            wifiManager?.enableNetwork(networkId, false)
        }
        wifiManager?.disconnect()
    }

    @Throws(SocketException::class)
    fun initNetworkInfo() {
        scanStopped = false
        macAddress = null
        localIp = null
        getGatewayIp()
        localIpLong = 0L
        scanStartIp = 0L
        scanEndIp = 0L
        getMacAddress()
        // Pointed at one machine, the sweep covers that address alone.
        WifiHosts.address()?.let { localIp = it; localIpLong = ipToLong(it); scanStartIp = localIpLong; scanEndIp = localIpLong; return }
        var interfaceName: String? = null
        val interfaces = NetworkInterface.getNetworkInterfaces()
        
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            interfaceName = networkInterface.name
            localIp = getInterfaceAddress(networkInterface)
            localIpLong = if (localIp != null) ipToLong(localIp!!) else 0
            
            if (localIp != null && localIpLong != 0L && !localIp!!.startsWith("10.0.2")) {
                break
            }
        }
        
        if (interfaceName != null) {
            getPrefixLength(interfaceName)
        }
        
        Logger.info(interfaceName.toString())
        
        try {
            if (interfaceName.isNullOrEmpty()) {
                return
            }

            val originalCidr = getPrefixLength(interfaceName)
            // A prefix above 30 leaves the range at 0..0 and sets scanStopped, so the sweep steps
            // do nothing.
            if (originalCidr > 30) {
                scanStopped = true
                return
            }
            
            // The scanned range is the local subnet, but never wider than a /24
            val cidr = if (originalCidr < 24) 24 else originalCidr
            val shift = 32 - cidr
            
            // The first address (network) and the last (broadcast) of the block are excluded from
            // the sweep.
            if (cidr < 31) {
                scanStartIp = localIpLong shr shift shl shift
                scanStartIp = scanStartIp + 1L

                // 1 shl shift stays within Int here because shift is at most 8 once the prefix is
                // raised to 24.
                scanEndIp = scanStartIp or ((1 shl shift) - 1).toLong()
                scanEndIp = scanEndIp - 1L
            } else {
                scanStartIp = localIpLong shr shift shl shift
                scanEndIp = scanStartIp or ((1 shl shift) - 1).toLong()
            }
            
            Logger.info("original cidr is " + originalCidr + " cidr is " + cidr + " mScanStartIp is " + longToIp(
                scanStartIp) + " Scan end is " + longToIp(scanEndIp))
        } catch (e: Exception) {
        }
    }

    /**
     * With no ID given, uses the saved config of the current connection. If removeNetwork succeeds
     * it disconnects and calls click. Otherwise it shows a dialog that opens the system Wi-Fi
     * settings, trying the explicit settings screen first and then ACTION_WIFI_SETTINGS. click
     * runs after navigating but not on cancel. context must be able to show an AlertDialog.
     */
    fun forgetNetwork(context: Context, networkId: Int?, click: () -> Unit) {
        var targetNetworkId = networkId
        if (targetNetworkId == null) {
            val currentWifi = WifiConnector.getCurrentWifiBean()
            val configuration = currentWifi?.let { WifiConnector.findConfiguredNetwork(it) }
            targetNetworkId = configuration?.networkId
        }
        val removed = targetNetworkId?.let { wifiManager?.removeNetwork(it) } ?: false
        
        if (removed) {
            wifiManager?.disconnect()
            click()
        } else {
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.connot_forget_wifi))
                .setMessage("由于安卓6.0以上系统限制，需要到系统设置中操作")
                .setPositiveButton("立即前往") { dialog, which ->
                    try {
                        val intent = Intent()
                        intent.setComponent(ComponentName("com.android.settings",
                            "com.android.settings.wifi.WifiSettings"))
                        context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                    click()
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    /**
     * Builds an IP-to-MAC map from the ARP table, where a later line for the same IP overwrites an
     * earlier one. It removes the gateway's own entry, then returns every other IP that shares the
     * gateway's MAC. With no known gateway, gatewayMac is null, so no entry matches and the list
     * is empty.
     */
    fun findSameMacEntries(): ArrayList<Pair<String, String>> {
        val duplicateEntries = ArrayList<Pair<String, String>>()
        
        try {
            val reader = BufferedReader(FileReader(WifiHosts.arpTable), 8192)
            var line: String?
            val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
            var matcher: Matcher?
            
            try {
                val macIpMap = LinkedHashMap<String, String>()
                
                while (true) {
                    line = reader.readLine()
                    if (line.isNullOrEmpty()) break
                    matcher = pattern.matcher(line)
                    if (!matcher.matches() || "00:00:00:00:00:00" == matcher.group(3)) continue
                    val mac = matcher.group(3)
                    val ip = matcher.group(1)
                    macIpMap[ip] = mac
                }
                
                // Entries sharing the gateway's MAC address
                val gatewayIp = getGatewayIp()
                val gatewayMac = gatewayIp?.let { macIpMap[it] }
                gatewayIp?.let { macIpMap.remove(it) }
                
                for (entry in macIpMap.entries) {
                    if (entry.value == gatewayMac) {
                        duplicateEntries.add(Pair(entry.key, entry.value))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            reader.close()
        } catch (e: Exception) {
        }
        
        return duplicateEntries
    }

    fun getPrefixLength(interfaceName: String): Int {
        if (wifiManager == null) {
            return 24
        }
        
        if (wifiManager!!.dhcpInfo?.netmask == -1) {
            return Integer.bitCount(wifiManager!!.dhcpInfo.netmask)
        }
        
        try {
            if (!TextUtils.isEmpty(interfaceName)) {
                var cidrStr: String?
                val command = String.format(" -f inet addr show %s", interfaceName)
                // The interface name is placed into the regex as-is, and the trailing $ anchors
                // the match to lines ending in that name.
                val regex = String.format("\\s*inet [0-9\\.]+\\/([0-9]+) brd [0-9\\.]+ scope global %s\$", interfaceName)
                cidrStr = WifiUtils.runCommandAndMatch("/system/xbin/ip", command, regex)
                if (cidrStr != null) {
                    return Integer.parseInt(cidrStr)
                }

                val command2 = String.format(" -f inet addr show %s", interfaceName)
                val regex2 = String.format("\\s*inet [0-9\\.]+ peer [0-9\\.]+\\/([0-9]+) scope global %s\$", interfaceName)
                cidrStr = WifiUtils.runCommandAndMatch("/system/xbin/ip", command2, regex2)
                if (cidrStr != null) {
                    return Integer.parseInt(cidrStr)
                }

                val command3 = " $interfaceName"
                val regex3 = String.format("^%s: ip [0-9\\.]+ mask ([0-9\\.]+) flags.*", interfaceName)
                cidrStr = WifiUtils.runCommandAndMatch("/system/bin/ifconfig", command3, regex3)
                if (cidrStr != null) {
                    // ifconfig reports a dotted mask rather than a prefix, so
                    // WifiUtils.prefixLength converts it.
                    return WifiUtils.prefixLength(cidrStr)
                }
            }
        } catch (e: Exception) {
        }

        return 24
    }

    /**
     * Below API 23 reads the address from WifiInfo. Otherwise it formats the wlan0 hardware bytes
     * as uppercase hex pairs joined by colons, such as "02:1A:2B:3C:4D:5E", and removes the
     * trailing colon. The result is cached in macAddress.
     */
    @SuppressLint("HardwareIds")
    fun getMacAddress(): String? {
        try {
            if (macAddress.isNullOrEmpty()) {
                if (Build.VERSION.SDK_INT < 23) {
                    macAddress = wifiManager?.connectionInfo?.macAddress
                } else {
                    val interfaces = NetworkInterface.getNetworkInterfaces()
                    while (interfaces.hasMoreElements()) {
                        val networkInterface = interfaces.nextElement()
                        val macBytes = networkInterface.hardwareAddress
                        if ("wlan0" == networkInterface.name && macBytes != null) {
                            val macStr = StringBuilder()
                            for (byteValue in macBytes) {
                                macStr.append(String.format("%02X:", byteValue))
                            }
                            if (macStr.length > 0) {
                                macStr.deleteCharAt(macStr.length - 1)
                            }
                            macAddress = macStr.toString()
                        }
                    }
                }
                return macAddress
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Order matters: WEP is tested before PSK, and PSK before EAP. So "[WPA2-PSK-CCMP][ESS]" gives
     * 2, and a capability string containing both PSK and EAP also gives 2. Anything else is 0,
     * treated as open.
     */
    fun getSecurityType(scanResult: ScanResult): Int {
        if (scanResult.capabilities.contains("WEP")) {
            return 1
        }
        if (scanResult.capabilities.contains("PSK")) {
            return 2
        }
        return if (scanResult.capabilities.contains("EAP")) {
            3
        } else 0
    }

    /**
     * Sets the same bits as the WEP branch of createWifiConfiguration but stores no key.
     * connectWithPassword uses it for security code 0.
     */
    fun createOpenConfiguration(ssid: String): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        config.SSID = "\"" + ssid + "\""
        config.allowedAuthAlgorithms.set(1)
        config.allowedGroupCiphers.set(3)
        config.allowedGroupCiphers.set(2)
        config.allowedGroupCiphers.set(0)
        config.allowedGroupCiphers.set(1)
        config.allowedKeyManagement.set(0)
        return config
    }

    fun getInterfaceAddress(networkInterface: NetworkInterface?): String {
        if (networkInterface != null) {
            val inetAddresses = networkInterface.inetAddresses
            while (inetAddresses.hasMoreElements()) {
                val inetAddress = inetAddresses.nextElement()
                if (!inetAddress.isLoopbackAddress && inetAddress !is Inet6Address) {
                    return inetAddress.hostAddress
                }
            }
        }
        return "0.0.0.0"
    }

    fun longToIp(ip: Long): String {
        var result = ""
        var i = 3
        while (i >= 0) {
            result += (ip shr i * 8 and 0xffL).toString() + "."
            i--
        }
        return result.substring(0, result.length - 1)
    }

    /**
     * Maps a saved config back to the codes from getSecurityType so findConfiguredNetwork can
     * compare them. Key-management bit 1 gives 2, bits 2 or 3 give 3, a key in WEP slot 0 gives 1,
     * and anything else gives 0.
     */
    fun getConfigSecurityType(config: WifiConfiguration): Int {
        return if (config.allowedKeyManagement.get(1)) {
            2
        } else if (config.allowedKeyManagement.get(2) || config.allowedKeyManagement.get(3)) {
            3
        } else if (config.wepKeys[0] != null) {
            1
        } else {
            0
        }
    }

    fun getLocalIp(): String? = localIp

    fun getCurrentWifi(): WiFiBean? = currentWifi
}
