package com.jaldatra.toolkits.feature_wallpaper

import com.jaldatra.base.AActivity
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.module.custom.CustomThemeHomeActivity
import com.jaldatra.toolkits.feature_wallpaper.module.detail.WallpaperDetailActivity

/*
 * Navigation helpers for the wallpaper module.
 */

fun AActivity.startWallpaperActivity() =
    CustomThemeHomeActivity.launcher.start(this)

/**
 * Passes position and bean through unchanged to WallpaperDetailActivity.start.
 */
fun AActivity.startArtDetail(position: Int, videoInfoBean: CustomVideoInfoBean) =
    WallpaperDetailActivity.start(this, position, videoInfoBean)
