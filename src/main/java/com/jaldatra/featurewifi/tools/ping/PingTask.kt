package com.jaldatra.featurewifi.tools.ping

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress

/**
 * Runs a ping command (its last word is the host) and keeps the average round trip in ms. Where
 * the command cannot run or gives no time, one reachability probe of the host is timed instead.
 */
class PingTask(private val command: String) : Runnable {
    @Volatile
    private var result = "--"

    override fun run() {
        try {
            val process = Runtime.getRuntime().exec(command)
            try {
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                // "rtt min/avg/max/mdev = 0.1/0.2/0.3/0.0 ms"
                val avg = Regex("= [0-9.]+/([0-9.]+)/")
                reader.use { r -> r.lineSequence().forEach { line -> avg.find(line)?.let { result = it.groupValues[1] } } }
                process.waitFor()
            } finally {
                try { process.outputStream.close() } catch (e: Exception) { }
                try { process.errorStream.close() } catch (e: Exception) { }
                process.destroy()
            }
        } catch (e: Exception) {
        }
        if (result != "--") return
        try {
            val address = InetAddress.getByName(command.trim().substringAfterLast(' '))
            val start = System.nanoTime()
            if (address.isReachable(2000)) result = ((System.nanoTime() - start) / 1000000L).toString()
        } catch (e: Exception) {
        }
    }

    fun getResult(): String = result
}
