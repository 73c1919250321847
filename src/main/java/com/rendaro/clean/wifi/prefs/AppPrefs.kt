/*
 * Keeps the weather tip text in the "app" preference store, and falls back to a fixed default
 * text.
 */
package com.rendaro.clean.wifi.prefs

import com.jaldatra.base.prefs.PrefsStore

object AppPrefs :PrefsStore("app") {
    var weatherTip:String
    get() {
        return getString("weatherTip","天气加载中") ?:"天气加载中"
    }
    set(value) {
        putValue("weatherTip",value)
    }
}
