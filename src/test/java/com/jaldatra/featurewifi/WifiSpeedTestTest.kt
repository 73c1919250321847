/*
 * Runs the speed test against the bed's local server, which answers every request with 64 KB after
 * 50 ms, while the test feeds the phone's receive counter by hand. The loop advances the main
 * looper one virtual second at a time and adds bytes on each pass. The peak the screen reports
 * therefore comes from those counter jumps, not from the real download.
 */
package com.jaldatra.featurewifi

import android.app.Application
import android.os.Looper
import android.view.View
import com.jaldatra.featurewifi.module.wifi.WifiSpeedTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTrafficStats
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiSpeedTestTest {
    /**
     * The download path the speed test requests from the server; the number of fetches is counted
     * at the end.
     */
    private val apk = "/down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk"
    private val bed = WifiTestBed { ex ->
        Thread.sleep(50)
        WifiTestBed.reply(ex, 200, "x".repeat(64 * 1024))
    }

    @After
    fun tearDown() = bed.stop()

    @Test
    fun downloadsFromTheLocalServerAndShowsThePeak() {
        bed.connect("Home", "00:11:22:33:44:01", 1, null)
        var total = 1_000_000
        ShadowTrafficStats.setTotalRxBytes(total)
        ShadowTrafficStats.setTotalTxBytes(0)
        val (activity, b) = bed.openWifiPage()
        b.speedTestLayout.performClick()
        val speed = bed.start(WifiSpeedTestActivity::class.java, shadowOf(activity).nextStartedActivity)

        // the phone's traffic counters: 100 KB a second, one second of 900 KB
        var second = 0
        val end = System.currentTimeMillis() + 25_000
        // Stops once the result shows or after 25 s of real time. Each pass adds 100 000 bytes,
        // except the third, which adds 900 000.
        while (speed.binding.wifiSpeedResult.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            second++
            total += if (second == 3) 900_000 else 100_000
            ShadowTrafficStats.setTotalRxBytes(total)
            // Each virtual second lets the screen take one counter reading, and the 250 ms real
            // sleep lets the download threads keep fetching.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(250)
        }
        assertEquals(View.VISIBLE, speed.binding.wifiSpeedResult.visibility)
        // The peak second is 900 000 bytes: 900 000 / 1024 = 878.9, shown as 879 KB/S.
        assertEquals("879", speed.binding.wifiSpeedResultTv.text.toString())
        assertEquals("KB/S", speed.binding.wifiSpeedResultUnitTv.text.toString())
        // More than six fetches shows the download kept going through the run. The list is locked
        // because the server thread appends to it.
        assertTrue(synchronized(bed.requests) { bed.requests.count { it == apk } } > 6)
    }
}
