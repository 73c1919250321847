package com.jaldatra.featurewifi.util

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
