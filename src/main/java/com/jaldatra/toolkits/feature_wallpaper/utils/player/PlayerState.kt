/*
 * Mutable window, position and play flag that VideoPlayer saves and restores.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils.player

data class PlayerState(
    var window: Int = 0,
    var position: Long = 0L,
    var whenReady: Boolean = true,
)
