/*
 * Reports whether a call comes too soon after the previous one, using one shared timestamp that
 * every check updates.
 */
package com.jaldatra.featurewifi.util

/**
 *  用来判断是否是处在一个限流
 */
object ThrottleGuard {
    private var lastTime = 0L

    fun isThrottled(): Boolean {
        return isWithinInterval(500L)
    }

    fun isWithinInterval(interval: Long): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastTime
        // Example: checks at 1000 and 1300 ms with interval 500 differ by 300, so true; a zero
        // difference counts as not throttled.
        if (0L < timeD && timeD < interval) {
            lastTime = time
            return true
        }
        lastTime = time
        return false
    }
}
