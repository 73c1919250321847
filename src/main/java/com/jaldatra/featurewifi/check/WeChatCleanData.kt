/*
 * Holds one row per scan category with a mutable state number, and builds the starting list of
 * rows in enum order.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.base.AppConfig

data class WeChatCleanData(val enumWifiOptimization: ScanCategory, var stats: Int, val desc: String? = null) {
    companion object {
        fun buildDefaults(): MutableList<WeChatCleanData> {
            val items = mutableListOf<WeChatCleanData>()
            // Without an app context the list comes back empty rather than partly filled.
            AppConfig.appContext ?: return items
            //正在扫描内容
            items += WeChatCleanData(ScanCategory.RUBBISH_FILE, 1)
            // Only the rubbish-file row starts at state 1; every later row starts at 0.
            items += WeChatCleanData(ScanCategory.AUDIO, 0)
            items += WeChatCleanData(ScanCategory.IMAGE, 0)
            items += WeChatCleanData(ScanCategory.EMOJI, 0)
            items += WeChatCleanData(ScanCategory.CACHE, 0)
            return items
        }
    }
}
