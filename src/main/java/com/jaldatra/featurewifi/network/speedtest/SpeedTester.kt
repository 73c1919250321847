package com.jaldatra.featurewifi.network.speedtest

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

/**
 * Download meter: threadCount threads fetch downloadUrl over and over until timeout ms have
 * passed; the listener hears the bytes of each second and the mean speed at the end. start()
 * blocks for the run.
 */
class SpeedTester private constructor(private val builder: SpeedTesterBuilder) {
    private val total = AtomicLong()

    fun start() {
        val listener = builder.listener
        val logger = builder.logger
        total.set(0)
        val startTime = System.currentTimeMillis()
        val endTime = startTime + builder.timeout
        logger?.log("speed test ${builder.serverIp} ${builder.downloadUrl}")
        listener?.startSpeed()
        val threads = (1..builder.threadCount).map { Thread { download(endTime) }.apply { start() } }
        var last = 0L
        while (System.currentTimeMillis() < endTime) {
            Thread.sleep(minOf(1000L, maxOf(1L, endTime - System.currentTimeMillis())))
            val now = total.get()
            listener?.updateSpeed(now - last, now)
            last = now
        }
        threads.forEach { it.join(2000) }
        val seconds = maxOf(1L, System.currentTimeMillis() - startTime) / 1000.0
        listener?.finishSpeed((total.get() / seconds).toLong(), total.get())
    }

    private fun download(endTime: Long) {
        val buffer = ByteArray(16 * 1024)
        while (System.currentTimeMillis() < endTime) {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(builder.downloadUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 3000
                connection.readTimeout = 3000
                connection.inputStream.use { input ->
                    while (System.currentTimeMillis() < endTime) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        total.addAndGet(n.toLong())
                    }
                }
            } catch (e: Exception) {
                builder.logger?.log(e.toString())
                Thread.sleep(200)
            } finally {
                connection?.disconnect()
            }
        }
    }

    class SpeedTesterBuilder {
        internal var serverIp: String? = null
        internal var downloadUrl: String? = null
        internal var threadCount = 1
        internal var timeout = 10000L
        internal var logger: SpeedTestLogger? = null
        internal var listener: SpeedTestListener? = null

        fun setServerIp(ip: String) = apply { serverIp = ip }
        fun setDownloadUrl(url: String) = apply { downloadUrl = url }
        fun setThreadCount(count: Int) = apply { threadCount = count }
        fun setTimeout(ms: Long) = apply { timeout = ms }
        fun setLogger(l: SpeedTestLogger) = apply { logger = l }
        fun setListener(l: SpeedTestListener) = apply { listener = l }
        fun build() = SpeedTester(this)
    }
}
