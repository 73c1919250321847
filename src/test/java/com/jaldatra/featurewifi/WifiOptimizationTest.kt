/*
 * Runs the four-step network optimization on a weak connected network and checks each step's text
 * once the result shows. The bed is a property, so JUnit builds a fresh one for each test
 * instance, and it is stopped afterwards.
 */
package com.jaldatra.featurewifi

import android.app.Application
import android.view.View
import com.jaldatra.featurewifi.check.WifiOptimizationData
import com.jaldatra.featurewifi.module.wifi.WifiOptimizationActivity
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
class WifiOptimizationTest {
    private val bed = WifiTestBed()

    @After
    fun tearDown() = bed.stop()

    @Test
    fun fourStepsRunThenTheResultShows() {
        // Level -70 is the scan reading behind the 30% signal step asserted below.
        shadowOf(bed.wifi).setScanResults(listOf(bed.scan("Home", "00:11:22:33:44:01", -70, "[WPA2-PSK-CCMP][ESS]")))
        val id = bed.save("Home", true)
        bed.connect("Home", "00:11:22:33:44:01", id, null)
        val (activity, b) = bed.openWifiPage()
        bed.pullToRefresh(b)
        b.optimizationLayout.performClick()
        val opt = bed.start(WifiOptimizationActivity::class.java, shadowOf(activity).nextStartedActivity)

        assertTrue(WifiTestBed.waitFor(20) { opt.binding.resultLl.visibility == View.VISIBLE })
        // The optimizer's items hold the step results in the order they ran.
        val steps = opt.optimizer.items.map { (it as WifiOptimizationData).desc }
        assertEquals("Scan finished", steps[0])
        // three devices of 256
        assertEquals("Router load 1%", steps[1])
        assertEquals("Signal strength 30%", steps[2])
        // the ping goes to this machine
        assertTrue(steps[3], steps[3]!!.matches(Regex("Network delay [0-9.]+ ms")))
        // Progress counts finished steps, so 4 means every step ran.
        assertEquals(4, opt.binding.optProgress.progress)
    }
}
