/*
 * Checks the detail screen of the connected network and the WifiConnector getters it reads. The
 * first test fills in a DHCP answer, opens the detail from the Wi-Fi list and checks each field.
 * It then checks the device count, which comes from the bed's ARP file plus this phone, and the
 * device list screen. Last, it checks that forgetting removes the saved network and closes the
 * screen. The second test calls WifiConnector directly, first with a zero gateway and then with no
 * DhcpInfo at all, and expects null or a default value rather than an exception.
 */
package com.jaldatra.featurewifi

import android.app.Application
import android.net.DhcpInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.module.wifi.WifiDetailActivity
import com.jaldatra.featurewifi.module.wifi.WifiLocalDeviceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiDetailTest {
    private lateinit var bed: WifiTestBed

    @Before
    fun setUp() {
        bed = WifiTestBed()
    }

    @After
    fun tearDown() = bed.stop()

    /**
     * DhcpInfo holds addresses as ints with the first octet in the lowest byte, so every address
     * goes through WifiTestBed.ip; only the gateway changes between tests.
     */
    private fun dhcp(server: Int) = DhcpInfo().apply {
        serverAddress = server
        netmask = WifiTestBed.ip(255, 255, 255, 0)
        dns1 = WifiTestBed.ip(192, 168, 1, 53)
        dns2 = WifiTestBed.ip(192, 168, 1, 54)
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun connectedNetworkDetailCountsDevicesAndForgets() {
        shadowOf(bed.wifi).setScanResults(listOf(bed.scan("Home", "00:11:22:33:44:01", -40, "[WPA2-PSK-CCMP][ESS]")))
        val homeId = bed.save("Home", true)
        bed.connect("Home", "00:11:22:33:44:01", homeId, dhcp(WifiTestBed.ip(192, 168, 1, 1)))
        val (activity, b) = bed.openWifiPage()
        bed.pullToRefresh(b)

        // Row 0 is Home, the only network in the scan results.
        b.freeWifiRecycler.getChildAt(0).findViewById<View>(R.id.item_home_free_wifi_menu).performClick()
        val detail = bed.start(WifiDetailActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals("Home", text(detail, R.id.wifi_detail_title))
        assertEquals("0", text(detail, R.id.wifi_detail_wifi_connect_times_tv))
        assertEquals("99%", text(detail, R.id.wifi_detail_wifi_signal_strength_tv))
        assertEquals("00:11:22:33:44:01", text(detail, R.id.wifi_detail_mac_tv))
        assertEquals("WPA/WPA2 PSK", text(detail, R.id.wifi_detail_password_detail_tv))
        assertEquals("192.168.1.1", text(detail, R.id.wifi_detail_gateway_tv))
        assertEquals("255.255.255.0", text(detail, R.id.wifi_detail_subnet_mask_tv))
        assertEquals("192.168.1.53", text(detail, R.id.wifi_detail_dns_1_tv))
        assertEquals("192.168.1.54", text(detail, R.id.wifi_detail_dns_2_tv))

        // two devices in the ARP table and this one
        assertTrue(WifiTestBed.waitFor(8) { text(detail, R.id.wifi_detail_wifi_devices_count_tv) == "3" })
        detail.findViewById<View>(R.id.wifi_detail_wifi_devices).performClick()
        val devices = bed.start(WifiLocalDeviceActivity::class.java, shadowOf(detail).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        // The device list screen shows the same count of 3.
        assertEquals("3", text(devices, R.id.local_device_top_header_device_number_tv))
        val first = devices.findViewById<RecyclerView>(R.id.local_device_rv).getChildAt(0)
        assertTrue(first.findViewById<TextView>(R.id.item_local_device_name_tv).text.endsWith("(本机)"))
        assertEquals("127.0.0.1", first.findViewById<TextView>(R.id.item_local_device_ip_tv).text.toString())

        detail.findViewById<View>(R.id.wifi_detail_forget).performClick()
        assertTrue(bed.wifi.configuredNetworks.none { it.networkId == homeId })
        // Forgetting removes the config by its id and finishes the detail screen.
        assertTrue(detail.isFinishing)
    }

    @Test
    fun missingGatewayOrDhcpShowsNothingAndDoesNotCrash() {
        // A server address of 0 gives no gateway, so getGatewayIp returns null, while the netmask
        // from the same DhcpInfo is still read.
        bed.connect("Home", "00:11:22:33:44:01", 1, dhcp(0))
        assertNull(WifiConnector.getGatewayIp())
        assertEquals("255.255.255.0", WifiConnector.getNetmask())

        // With no DhcpInfo, the DNS list comes back null, and getPrefixLength for wlan0 still
        // gives 24.
        shadowOf(bed.wifi).setDhcpInfo(null)
        assertNull(WifiConnector.getDnsServers())
        assertEquals(24, WifiConnector.getPrefixLength("wlan0"))
    }
}
