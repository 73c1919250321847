/*
 * Tests the Wi-Fi page against a WifiTestBed. The bed supplies the shadowed WifiManager, scan
 * results, saved networks and a pull-to-refresh helper, and is stopped after each test. The tests
 * check that a refresh splits the scan into a saved list and an other list, and that the header
 * sits above the page entries. They also check that the Wi-Fi-off tip turns Wi-Fi on and that a
 * denied location permission shows its tip. Much of this work is asynchronous, so checks poll with
 * WifiTestBed.waitFor and a limit of 5.
 */
package com.jaldatra.featurewifi

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jaldatra.featurewifi.binding.FeatureWifiFragmentBinding
import com.jaldatra.featurewifi.view.refresh.WiFiScanRefreshHeader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureWifiListTest {
    /**
     * A fresh bed for each test, so scan results and saved networks do not carry over.
     */
    private lateinit var bed: WifiTestBed

    @Before
    fun setUp() {
        bed = WifiTestBed()
    }

    @After
    fun tearDown() = bed.stop()

    /**
     * openWifiPage returns a pair, and only its second part, the fragment binding, is used.
     */
    private fun open(): FeatureWifiFragmentBinding {
        return bed.openWifiPage().second
    }

    @Test
    fun pullToRefreshFillsSavedAndOtherLists() {
        val results = mutableListOf(bed.scan("Home", "00:11:22:33:44:00", -45, "[WPA2-PSK-CCMP][ESS]"))
        // 59 more networks with distinct BSSIDs and levels from -60 down to -89 make 60 results in
        // all.
        repeat(59) { results += bed.scan("Net$it", "00:11:22:33:45:%02x".format(it), -60 - it % 30, "[WPA2-PSK-CCMP][ESS]") }
        shadowOf(bed.wifi).setScanResults(results)
        // Only Home is saved, so it alone should land in the saved list.
        bed.save("Home", true)
        val b = open()

        bed.pullToRefresh(b)
        // The refresh completes asynchronously, so this waits until the saved list has items.
        WifiTestBed.waitFor(5) { (b.freeWifiRecycler.adapter?.itemCount ?: 0) > 0 }

        assertEquals(1, b.freeWifiRecycler.adapter!!.itemCount)
        assertEquals("Home", b.freeWifiRecycler.getChildAt(0).findViewById<TextView>(R.id.item_home_free_wifi_ssid).text.toString())
        assertEquals(View.VISIBLE, b.freeWifiListTitle.visibility)
        // 50 networks at most, the saved one among them
        assertEquals(49, b.passwordWifiRecycler.adapter!!.itemCount)
    }

    @Test
    fun theEntriesLieBelowTheRefreshHeader() {
        val b = open()
        // The header is found among the refresh layout's children by type, not by position.
        val header = (0 until b.refreshLayout.childCount).map { b.refreshLayout.getChildAt(it) }.first { it is WiFiScanRefreshHeader }
        // Screen y coordinate of a view's top edge.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        assertTrue(header.isShown && header.height > 0)
        // Each entry must start at or below the header's bottom edge, so none is covered by it.
        listOf(b.optimizationLayout, b.speedTestLayout, b.testLayout).forEach { assertTrue(top(it) >= top(header) + header.height) }
    }

    @Test
    fun wifiOffTipTurnsWifiOn() {
        bed.wifi.isWifiEnabled = false
        val b = open()
        // The disabled-state broadcast makes the page react, and idling delivers it.
        bed.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, b.wifiDisableLayout.visibility)

        b.openWifiTv.performClick()
        // waitFor returns whether its condition became true, so this fails if Wi-Fi was never
        // enabled.
        assertTrue(WifiTestBed.waitFor(5) { bed.wifi.isWifiEnabled })
    }

    @Test
    fun withoutLocationPermissionTheTipShows() {
        shadowOf(bed.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val b = open()
        val cm = bed.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Fires a link-properties change on every registered network callback. The page rechecks
        // its state and now finds location denied.
        shadowOf(cm).networkCallbacks.forEach { it.onLinkPropertiesChanged(ShadowNetwork.newInstance(1), LinkProperties()) }

        assertTrue(WifiTestBed.waitFor(5) { b.noLocationLayout.visibility == View.VISIBLE })
    }
}
