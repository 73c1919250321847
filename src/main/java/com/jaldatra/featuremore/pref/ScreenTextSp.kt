/*
 * Provides setters for speed, font size, font colour and background colour, each written as a
 * single putValue under a fixed key. No getters are declared here, so readers must use the same
 * keys on that store.
 */
package com.jaldatra.featuremore.pref

import com.jaldatra.base.prefs.PrefsStore

// The setters write into FullscreenSp's preference store.
object ScreenTextSp : PrefsStore("MoreScreenTextSp") {

    fun setSpeed(speed: Int) {
        FullscreenSp.putValue("speed", speed)
    }

    fun setFontSize(fontSize: Int) {
        FullscreenSp.putValue("fontSize", fontSize)
    }

    fun setFontColor(value: String) {
        FullscreenSp.putValue("fontColor", value)
    }

    fun setBgColor(value: String) {
        FullscreenSp.putValue("bgColor", value)
    }
}
