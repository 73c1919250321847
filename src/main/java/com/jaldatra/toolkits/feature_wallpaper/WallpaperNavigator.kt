/*
 * Launch helpers for the wallpaper screens. One opens CustomThemeHomeActivity through its
 * launcher, and the other passes a list position and the chosen CustomVideoInfoBean to
 * WallpaperDetailActivity.start. Neither is marked @JvmStatic.
 */
package com.jaldatra.toolkits.feature_wallpaper

import com.jaldatra.base.AActivity
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.module.custom.CustomThemeHomeActivity
import com.jaldatra.toolkits.feature_wallpaper.module.detail.WallpaperDetailActivity

/*
 * Navigation helpers for the wallpaper module.
 */

object WallpaperNavigator {
    fun startWallpaperActivity(activity: AActivity) =
        CustomThemeHomeActivity.launcher.start(activity)

    fun startArtDetail(activity: AActivity, position: Int, videoInfoBean: CustomVideoInfoBean) =
        WallpaperDetailActivity.start(activity, position, videoInfoBean)
}
