/*
 * Shared single callback that discards the result of an evaluated script, used when hiding the
 * share button.
 */
package com.jaldatra.toolkits.feature_weather

import android.webkit.ValueCallback

//隐藏网页分享按钮时传入的空回调
class NoOpValueCallback<T> private constructor() : ValueCallback<String> {
    companion object {
        val instance = NoOpValueCallback<Any>()
    }

    override fun onReceiveValue(value: String?) {
        // do nothing
    }
}
