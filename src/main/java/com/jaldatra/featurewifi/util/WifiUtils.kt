/*
 * Groups helpers for Wi-Fi values: turning a dotted subnet mask into a prefix length, running a
 * native command and pulling the first regex capture from its output, and mapping an RSSI value to
 * a level number.
 */
package com.jaldatra.featurewifi.util

import com.jaldatra.base.analytics.Logger
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.regex.Pattern

object WifiUtils {
    fun prefixLength(mask: String): Int {
        var maskInt = 0
        val m = mask.split("\\.".toRegex()).toTypedArray()
        var len = 0
        for (i in m.indices) {
            val x = Integer.parseInt(m[i])
            if (x > 0) {
                len = i + 1
                maskInt = x
            }
        }

        if (maskInt == 255)
            return 8 * len

        // 240 has four trailing zero bits, so 8 * 3 - 4 gives 20.
        return 8 * len - Integer.numberOfTrailingZeros(maskInt)
    }

    fun runCommandAndMatch(command: String, params: String, patternStr: String?): String? {
        try {
            // If the command path does not exist, null is returned without running anything.
            if (File(command).exists()) {
                val pattern = Pattern.compile(patternStr)
                // command and params are joined with no separator between them.
                val process = Runtime.getRuntime().exec(command + params)
                val reader = BufferedReader(InputStreamReader(process.inputStream), 8192)
                try {
                while (true) {
                    val line = reader.readLine()

                    if (line != null) {
                        val matcher = pattern.matcher(line)
                        // matches() needs the whole line to fit the pattern; the first matching
                        // line wins and stops the read.
                        if (matcher.matches())
                            return matcher.group(1)
                    } else {
                        return null
                    }
                }
                } finally {
                    // Runs on every return inside the loop, so the reader is closed and the
                    // process destroyed either way.
                    reader.close()
                    process.destroy()
                }
            } else {
                return null
            }
        } catch (ex: Exception) {
            // Any exception, including an invalid pattern, is logged at debug level and turns into
            // null.
            Logger.debug("Can't use native command: " + ex.message, "WifiUtils")
            return null
        }

    }

    fun rssiToLevel(nLevel: Int, nMax: Int): Int {
        var nRssi = 0
        // Integer.MAX_VALUE and values at or below -100 map to 0, -55 and stronger map to nMax -
        // 1, and anything between maps to nLevel + 100, e.g. -70 gives 30.
        if (nLevel == Integer.MAX_VALUE || nLevel <= -100) {
            nRssi = 0
        } else if (nLevel >= -55){
            nRssi = nMax-1
        } else{
            nRssi = nLevel + 100
        }
        return nRssi
    }

}
