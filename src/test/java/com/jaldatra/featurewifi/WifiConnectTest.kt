/*
 * Walks the three ways the Wi-Fi list connects. A saved network is enabled at once, an open one is
 * enabled after a confirm dialog when a network is already connected, and an unsaved secured one
 * asks for a password in a popup. Each test gets a fresh WifiTestBed. Taps go through tap, which
 * waits out the tap throttle and drains the main looper so dialogs, toasts and WifiManager calls
 * have happened before the asserts. The password saved this way is then read back through the
 * network's detail screen.
 */
package com.jaldatra.featurewifi

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.featurewifi.module.wifi.WifiDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiConnectTest {
    /**
     * Rebuilt before each test, so every test has its own server and WifiManager state.
     */
    private lateinit var bed: WifiTestBed

    @Before
    fun setUp() {
        bed = WifiTestBed()
    }

    @After
    fun tearDown() = bed.stop()

    /**
     * Searches only the rows the RecyclerView has attached, matching on the SSID text; a missing
     * row fails the test through error.
     */
    private fun row(list: RecyclerView, ssid: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.item_home_free_wifi_ssid).text.toString() == ssid } ?: error("no row $ssid")

    /** Taps are let through one per 500 ms (ThrottleGuard). */
    private fun tap(list: RecyclerView, ssid: String) {
        // 600 ms is past the 500 ms window, so this tap isn't dropped as a repeat of the one
        // before.
        Thread.sleep(600)
        row(list, ssid).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedAndOpenConnectDirectlySecuredAsksPasswordKeptForDetail() {
        shadowOf(bed.wifi).setScanResults(listOf(
            bed.scan("Home", "00:11:22:33:44:01", -40, "[WPA2-PSK-CCMP][ESS]"),
            bed.scan("Cafe", "00:11:22:33:44:02", -50, "[ESS]"),
            bed.scan("Office", "00:11:22:33:44:03", -55, "[WPA2-PSK-CCMP][ESS]")
        ))
        val homeId = bed.save("Home", true)
        val (activity, b) = bed.openWifiPage()
        bed.pullToRefresh(b)

        tap(b.freeWifiRecycler, "Home")
        // lastEnabledNetwork pairs the network id with the attemptConnect flag, so this shows the
        // saved Home config was enabled to connect rather than added again.
        assertEquals(android.util.Pair(homeId, true), shadowOf(bed.wifi).lastEnabledNetwork)
        assertEquals("Connecting…", ShadowToast.getTextOfLatestToast())

        // now connected, so switching networks is asked first
        tap(b.passwordWifiRecycler, "Cafe")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Configured SSIDs carry quotes, so the lookup compares against the quoted name.
        val cafe = bed.wifi.configuredNetworks.firstOrNull { it.SSID == "\"Cafe\"" }!!
        assertEquals(android.util.Pair(cafe.networkId, true), shadowOf(bed.wifi).lastEnabledNetwork)

        tap(b.passwordWifiRecycler, "Office")
        val popup = shadowOf(bed.app).latestPopupWindow
        assertTrue(popup.isShowing)
        val connect = popup.contentView.findViewById<TextView>(R.id.dialog_connect_wifi_connect_tv)
        connect.performClick()
        // With the password field empty, the popup only shows a toast and adds no Office config,
        // as the next line checks.
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast())
        assertTrue(bed.wifi.configuredNetworks.none { it.SSID == "\"Office\"" })
        popup.contentView.findViewById<EditText>(R.id.dialog_connect_wifi_password).setText("secret123")
        connect.performClick()
        val office = bed.wifi.configuredNetworks.firstOrNull { it.SSID == "\"Office\"" }!!
        // The passphrase is stored wrapped in quotes, the form WifiConfiguration uses for a PSK.
        assertEquals("\"secret123\"", office.preSharedKey)
        assertEquals("Connecting…", ShadowToast.getTextOfLatestToast())

        // the detail page of that network shows the saved password
        row(b.passwordWifiRecycler, "Office").findViewById<android.view.View>(R.id.item_home_free_wifi_menu).performClick()
        // The row's menu icon starts the detail screen, and that screen is built from this intent,
        // so the password it shows must be the one typed above.
        val intent = shadowOf(activity).nextStartedActivity
        val detail = bed.start(WifiDetailActivity::class.java, intent)
        detail.findViewById<android.view.View>(R.id.see_password).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("secret123", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
