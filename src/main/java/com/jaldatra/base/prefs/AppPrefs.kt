package com.jaldatra.base.prefs

/**
 * A named preferences store holding the status key that AppConfig.afStatus reads and writes.
 */
object AppPrefs : PrefsStore("app_f12908u23c") {
    const val KEY_AF_STATUS = "af_status"
}
