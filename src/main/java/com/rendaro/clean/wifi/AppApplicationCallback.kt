/*
 * A Kotlin function object passed to AnalyticsTracker.init; invoke forwards each message to
 * handleMessage.
 */
package com.rendaro.clean.wifi

internal object AppApplicationCallback : (String) -> Unit {
    override fun invoke(msg: String) {
        handleMessage(msg)
    }

    // 回调内容不做处理
    private fun handleMessage(msg: String) {
    }
}
