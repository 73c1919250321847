/*
 * Runs a download speed test on the current network and shows the result on a gauge view. After
 * setupViews confirms a network is available, startSpeedTest resets state and starts a one-second
 * Handler tick. Each tick samples device-wide traffic counters through readTrafficDelta and feeds
 * the delta into speeds, maxSpeed and the gauge. The same call launches a SpeedTester on the IO
 * dispatcher. When the tester reports finishSpeed, the tick stops, a result panel replaces the
 * gauge and the peak speed is shown as text. Both the Handler tick and the finish callback touch
 * speeds and maxSpeed on the main thread.
 */
package com.jaldatra.featurewifi.module.wifi

import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.check.WifiHosts
import com.jaldatra.featurewifi.binding.WifiSpeedTestBinding
import com.jaldatra.featurewifi.module.speed.view.SpeedValue
import com.jaldatra.featurewifi.network.speedtest.SpeedTestListener
import com.jaldatra.featurewifi.network.speedtest.SpeedTestLogger
import com.jaldatra.featurewifi.network.speedtest.SpeedTester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WifiSpeedTestActivity : BaseActivity<WifiSpeedTestBinding>() {

    /**
     * Built lazily on the first run and reused afterwards, so later changes to serverIndex or
     * testUrls never reach an existing tester.
     */
    var speedTester: SpeedTester? = null
    var serverIndex = 0
        private set

    /**
     * Holds the last combined received-plus-transmitted byte total. The value -1 means no baseline
     * has been taken yet.
     */
    private var lastTotalRxBytes = -1L
    /**
     * Last computed per-tick delta, returned again whenever a new baseline is taken.
     */
    private var currentSpeed = 0L
    /**
     * Peak sample since the last reset. The result text shows this value, not the average.
     */
    var maxSpeed = 0L
        private set
    val testUrls = arrayListOf(
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk"
    )
    /**
     * One sample per Handler tick, in bytes per tick interval. The samples are averaged when the
     * test finishes.
     */
    var speeds = ArrayList<Long>()
        private set
    /**
     * Handles message 0. While the activity is not finishing, it samples, records and shows a
     * speed, then re-posts itself one second later. This loop continues until finishSpeed or
     * onDestroy removes message 0.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper()) {
        if (!isFinishing) {
            val speed = readTrafficDelta()
            speeds.add(speed)
            showSpeed(speed)
            mHandler.sendEmptyMessageDelayed(0, 1 * 1000)
        }
        false
    }

    private fun showSpeed(speed: Long) {
        // The peak is kept only for the result text. The gauge always shows the given speed, even
        // when it is below the peak.
        if (speed > maxSpeed) {
            maxSpeed = speed
        }
        binding.wifiSpeedTopProgressView.setSpeed(speed.toFloat())
        // The gauge position comes from speedToProgress. For example, 300000 lies between 40960*7
        // and 40960*8, so it maps to 35.
        binding.wifiSpeedTopProgressView.setProgress(speedToProgress(speed))
    }

    private fun startSpeedTest(showAnimation: Boolean) {
        // With showAnimation, the previous run's samples, baseline and peak are cleared, so the
        // next first tick takes a new baseline. Without it, samples keep accumulating across runs.
        if (showAnimation) {
            lastTotalRxBytes = -1
            currentSpeed = 0
            maxSpeed = 0
            binding.wifiSpeedTopProgressView.setSpeed(0f)
            binding.wifiSpeedTopProgressView.setProgress(0)
            speeds.clear()
        }
        // Schedules the first tick immediately. That tick only sets the baseline and records
        // currentSpeed, which is 0 after a reset.
        mHandler.sendEmptyMessageDelayed(0, 0)
        // The tester is built and started on the IO dispatcher. start is called on every run, even
        // when the tester already exists.
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                if (speedTester == null) {
                    speedTester = SpeedTester.SpeedTesterBuilder().apply {
                        setServerIp(WifiHosts.ip("182.61.200.6"))
                        setDownloadUrl(WifiHosts.url(testUrls[serverIndex]))
                        setThreadCount(6)
                        setTimeout(10000)
                        setLogger(object : SpeedTestLogger {
                            override fun log(msg: String?) {}
                        })
                        setListener(object : SpeedTestListener {
                            override fun startSpeed() {}
                            override fun finishSpeed(speed: Long, totalSpeed: Long) {
                                this@WifiSpeedTestActivity.lifecycleScope.launch(Dispatchers.Main) {
                                    // Averages all tick samples; for example, samples 0, 400000
                                    // and 800000 give 400000. With no samples, it falls back to
                                    // two thirds of the peak using integer division, so a peak of
                                    // 1000 gives 333*2 = 666.
                                    val av = if (speeds.size > 0) {
                                        speeds.fold(0L) { sum, speed -> sum + speed } / speeds.size
                                    } else {
                                        maxSpeed / 3 * 2
                                    }
                                    showSpeed(av)
                                    // Stops the sampling loop before the gauge is hidden, so no
                                    // later tick redraws it.
                                    mHandler.removeMessages(0)

                                    binding.wifiSpeedTopProgressView.visibility = View.GONE
                                    binding.wifiSpeedTopBgView.visibility = View.GONE
                                    binding.wifiSpeedResult.visibility = View.VISIBLE

                                    val speedValue =
                                        SpeedValue.fromBytesPerSecond(maxSpeed.toFloat())
                                    binding.wifiSpeedResultTv.text = speedValue.value
                                    binding.wifiSpeedResultUnitTv.text = speedValue.unit
                                    onTestFinished(true)
                                    binding.wifiRouterIcon.clearAnimation()
                                    binding.wifiRouterIcon.visibility = View.GONE
                                }
                            }

                            override fun updateSpeed(speed: Long, totalSpeed: Long) {

                            }
                        })
                    }.build()
                }
                speedTester?.start()
            }
        }
    }

    override fun createBinding(): WifiSpeedTestBinding {
        return WifiSpeedTestBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        // Removes pending ticks so the Handler stops re-posting itself once the activity is gone.
        mHandler.removeMessages(0)
        super.onDestroy()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // With no network the screen closes and returns at once, so neither the tick nor the
        // tester is started.
        if (!WifiConnector.isNetworkAvailable()) {
            showToast(getString(R.string.network_error_plase_check))
            finish()
            return
        }
        setStatusBarColorRes(R.color.white)
        setLightStatusBar(true)
        binding.wifiSpeedBack.setOnClickListener { onBackPressed() }
        // Falls back to getCurrentWifiBean when getCurrentWifi gives null. If both are null, a
        // generic title is used.
        val wifi = WifiConnector.getCurrentWifi() ?: WifiConnector.getCurrentWifiBean()
        if (wifi == null) {
            binding.wifiSpeedTitle.text = getString(R.string.network_testing)
        } else {
            binding.wifiSpeedTitle.text = wifi.ssid
        }
        binding.wifiRouterIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))
        startSpeedTest(true);
    }

    fun readTrafficDelta(): Long {
        // Counts both directions for the whole device, so any other traffic during the test also
        // ends up in the samples.
        val currentTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()
        val delta: Long

        if (lastTotalRxBytes == -1L) {
            // 第一次调用，记录起点，返回上次的速度
            lastTotalRxBytes = currentTotal
            delta = currentSpeed
        } else {
            // This is the delta between consecutive ticks. For example, totals of 5000000 then
            // 5600000 give 600000 bytes for that second, which also becomes currentSpeed.
            delta = currentTotal - lastTotalRxBytes
            currentSpeed = delta
            lastTotalRxBytes = currentTotal
        }

        return delta
    }

    private fun onTestFinished(succ: Boolean) {
        // 测速结束后暂无额外处理
    }

    // 按每秒字节数换算仪表进度（0~210）
    private fun speedToProgress(speed: Long): Int {
        // Below 1024000 bytes (40960*25), progress rises by 5 for each 40960-byte band. From 1 MiB
        // to 5 MiB the bands are 0.4 MiB wide, then 1 MiB wide up to 10 MiB.
        val p = when {
            // Anything under 1024 bytes, including a negative delta, maps to 0.
            speed < 1024 -> {
                0
            }

            speed in 1024..40959 -> {
                5
            }

            speed < 40960 * 2 && speed >= 40960 -> {
                10
            }

            speed < 40960 * 3 && speed >= 40960 * 2 -> {
                15
            }

            speed < 40960 * 4 && speed >= 40960 * 3 -> {
                20
            }

            speed < 40960 * 5 && speed >= 40960 * 4 -> {
                25
            }

            speed < 40960 * 6 && speed >= 40960 * 5 -> {
                30
            }

            speed < 40960 * 7 && speed >= 40960 * 6 -> {
                35
            }

            speed < 40960 * 8 && speed >= 40960 * 7 -> {
                40
            }

            speed < 40960 * 9 && speed >= 40960 * 8 -> {
                45
            }

            speed < 40960 * 10 && speed >= 40960 * 9 -> {
                50
            }

            speed < 40960 * 11 && speed >= 40960 * 10 -> {
                55
            }

            speed < 40960 * 12 && speed >= 40960 * 11 -> {
                60
            }

            speed < 40960 * 13 && speed >= 40960 * 12 -> {
                65
            }

            speed < 40960 * 14 && speed >= 40960 * 13 -> {
                70
            }

            speed < 40960 * 15 && speed >= 40960 * 14 -> {
                75
            }

            speed < 40960 * 16 && speed >= 40960 * 15 -> {
                80
            }

            speed < 40960 * 17 && speed >= 40960 * 16 -> {
                85
            }

            speed < 40960 * 18 && speed >= 40960 * 17 -> {
                90
            }

            speed < 40960 * 19 && speed >= 40960 * 18 -> {
                95
            }

            speed < 40960 * 20 && speed >= 40960 * 19 -> {
                100
            }

            speed < 40960 * 21 && speed >= 40960 * 20 -> {
                105
            }

            speed < 40960 * 22 && speed >= 40960 * 21 -> {
                110
            }

            speed < 40960 * 23 && speed >= 40960 * 22 -> {
                115
            }

            speed < 40960 * 24 && speed >= 40960 * 23 -> {
                120
            }

            speed < 40960 * 25 && speed >= 40960 * 24 -> {
                125
            }

            // A narrow band from 1024000 up to 1048576 bytes, covering the gap between 25 steps of
            // 40960 and one MiB.
            speed < 1024 * 1024 && speed >= 40960 * 25 -> {
                130
            }

            // From here the bounds are Double, so the Long speed is compared as a Double. For
            // example, 3000000 lies between 2726297.6 (2.6 MiB) and 3145728 (3.0 MiB) and maps to
            // 155.
            speed < 1024 * 1024 * 1.4 && speed >= 1024 * 1024 -> {
                135
            }

            speed < 1024 * 1024 * 1.8 && speed >= 1024 * 1024 * 1.4 -> {
                140
            }

            speed < 1024 * 1024 * 2.2 && speed >= 1024 * 1024 * 1.8 -> {
                145
            }

            speed < 1024 * 1024 * 2.6 && speed >= 1024 * 1024 * 2.2 -> {
                150
            }

            speed < 1024 * 1024 * 3.0 && speed >= 1024 * 1024 * 2.6 -> {
                155
            }

            speed < 1024 * 1024 * 3.4 && speed >= 1024 * 1024 * 3.0 -> {
                160
            }

            speed < 1024 * 1024 * 3.8 && speed >= 1024 * 1024 * 3.4 -> {
                165
            }

            speed < 1024 * 1024 * 4.2 && speed >= 1024 * 1024 * 3.8 -> {
                170
            }

            speed < 1024 * 1024 * 4.6 && speed >= 1024 * 1024 * 4.2 -> {
                175
            }

            speed < 1024 * 1024 * 5 && speed >= 1024 * 1024 * 4.6 -> {
                180
            }

            // Bands widen to a full MiB from 5 MiB on. For example, 5500000 bytes lies between
            // 5242880 and 6291456 and gives 185.
            speed < 1024 * 1024 * 6 && speed >= 1024 * 1024 * 5 -> {
                185
            }

            speed < 1024 * 1024 * 7 && speed >= 1024 * 1024 * 6 -> {
                190
            }

            speed < 1024 * 1024 * 8 && speed >= 1024 * 1024 * 7 -> {
                195
            }

            speed < 1024 * 1024 * 9 && speed >= 1024 * 1024 * 8 -> {
                200
            }

            speed < 1024 * 1024 * 10 && speed >= 1024 * 1024 * 9 -> {
                205
            }

            else -> {
                // Every speed of 10485760 bytes or more pins the gauge at 210.
                210
            }
        }

        return p
    }
}
