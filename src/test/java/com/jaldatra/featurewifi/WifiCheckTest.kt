/*
 * Drives the Wi-Fi safety check end to end on Robolectric: each test builds a WifiTestBed whose
 * local HTTP server answers the check's probes, connects to a saved encrypted network, opens the
 * check from the Wi-Fi page and waits for the result screen. The answers the server gives decide
 * whether all seven checks pass or one fails. The bed is stopped after each test so its server and
 * screens don't carry into the next.
 */
package com.jaldatra.featurewifi

import android.app.Application
import android.view.View
import com.jaldatra.featurewifi.module.wifi.WiFiCheckActivity
import com.sun.net.httpserver.HttpExchange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiCheckTest {
    /**
     * Null until runCheck builds it, since each test passes its own server handler; tearDown stops
     * it only if a test got that far.
     */
    private var bed: WifiTestBed? = null

    @After
    fun tearDown() {
        bed?.stop()
    }

    /** Opens the safety check from the Wi-Fi page while connected to an encrypted network. */
    private fun runCheck(server: (HttpExchange) -> Unit): WiFiCheckActivity {
        val bed = WifiTestBed(server).also { bed = it }
        shadowOf(bed.wifi).setScanResults(listOf(bed.scan("Home", "00:11:22:33:44:01", -40, "[WPA2-PSK-CCMP][ESS]")))
        val id = bed.save("Home", true)
        bed.connect("Home", "00:11:22:33:44:01", id, null)
        val (activity, b) = bed.openWifiPage()
        bed.pullToRefresh(b)
        b.testLayout.performClick()
        // The check screen is built from the intent the Wi-Fi page fired on the tap, so it gets
        // whatever extras that page puts in it.
        return bed.start(WiFiCheckActivity::class.java, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun allSevenChecksPassShowsThePassLayout() {
        val check = runCheck { ex ->
            when (ex.requestURI.path) {
                // the first probe is redirected to the expected page
                "/tools.3g.qq.com/wifi/ssl" -> WifiTestBed.reply(ex, 302, "", "/www.baidu.com/")
                else -> WifiTestBed.reply(ex, 200, "ok")
            }
        }
        // Waits up to 20 s, running the main looper while the probes run on their own threads.
        assertTrue(WifiTestBed.waitFor(20) { check.binding.resultLl.visibility == View.VISIBLE })
        assertEquals(View.GONE, check.binding.checkingLayout.visibility)
        assertEquals(7, check.binding.checkProgress.progress)
        // The server logs every path it receives, so this shows the redirect was followed and the
        // other probes reached it.
        assertTrue(bed!!.requests.containsAll(listOf("/tools.3g.qq.com/wifi/ssl", "/www.baidu.com/", "/m.taobao.com")))
    }

    @Test
    fun aFailedProbeShowsTheFailedCount() {
        // Every path answers 200 with no redirect, so the first probe, which the passing test
        // answers with a 302, is the one check that fails.
        val check = runCheck { ex -> WifiTestBed.reply(ex, 200, "ok") }
        assertTrue(WifiTestBed.waitFor(20) { check.binding.checkProgress.progress == 7 })
        assertEquals("1 checks failed，请切换网络", check.binding.wrongDescText.text.toString())
        assertEquals(View.GONE, check.binding.resultLl.visibility)
    }
}
