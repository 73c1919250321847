/*
 * Names five scan categories, each carrying the string resource id used as its display label.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.featurewifi.R

enum class ScanCategory(val labelRes: Int) {
    RUBBISH_FILE(R.string.wechat_scan_rubbish),
    AUDIO(R.string.wechat_scan_audio),
    IMAGE(R.string.wechat_scan_image),
    EMOJI(R.string.wechat_scan_emoji),
    CACHE(R.string.wechat_scan_app_cache)
}
