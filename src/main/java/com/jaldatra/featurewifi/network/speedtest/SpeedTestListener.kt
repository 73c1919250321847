package com.jaldatra.featurewifi.network.speedtest

interface SpeedTestListener {
    fun startSpeed()

    /** speed: bytes per second over the run; totalSpeed: bytes downloaded in all. */
    fun finishSpeed(speed: Long, totalSpeed: Long)

    /** speed: bytes in the last second; totalSpeed: bytes downloaded so far. */
    fun updateSpeed(speed: Long, totalSpeed: Long)
}

interface SpeedTestLogger {
    fun log(msg: String?)
}
