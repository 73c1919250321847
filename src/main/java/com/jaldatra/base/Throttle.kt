/*
 * Detects rapid repeat calls with a single shared timestamp. Every call overwrites that timestamp,
 * whether or not it counted as a repeat.
 */
package com.jaldatra.base

object Throttle {
    private var lastCallTime = 0L
    fun isRecentTap(): Boolean = isTapWithin(500)
    fun isTapWithin(delayMilliSeconds: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // The gap must be at least 1 ms and below the window. With a window of 500, calls at 1000
        // and 1400 return true, while 1000 and 1500 return false.
        if (1 <= currentTime - lastCallTime && delayMilliSeconds > currentTime - lastCallTime) {
            lastCallTime = currentTime
            return true
        }
        lastCallTime = currentTime
        return false
    }
}
