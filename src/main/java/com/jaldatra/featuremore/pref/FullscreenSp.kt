/*
 * Persists the fullscreen wallpaper path and alpha in the "MoreFullScreenSp" store. The path
 * getter never returns null, and alpha defaults to 30 when nothing is stored.
 */
package com.jaldatra.featuremore.pref

import com.jaldatra.base.prefs.PrefsStore

object FullscreenSp : PrefsStore("MoreFullScreenSp") {

    var path: String
        get() = getString("fullscreen_wallpaper_path", "") ?: ""
        set(value) {
            putValue("fullscreen_wallpaper_path", value)
        }

    var alpha: Int
        get() = getInt("fullscreen_wallpaper_alpha", 30)
        set(value) {
            putValue("fullscreen_wallpaper_alpha", value)
        }
}
