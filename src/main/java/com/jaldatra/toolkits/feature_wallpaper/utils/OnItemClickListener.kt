/*
 * Callback for a clicked custom video item, with its position and an optional status.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

interface OnItemClickListener {

    fun onItemClicked(position: Int, bean: CustomVideoInfoBean, status: Int = 0)
}
