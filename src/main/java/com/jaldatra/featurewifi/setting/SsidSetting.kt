/*
 * Saves and reads Wi-Fi passwords in the "Setting" preference store, one key per SSID of the form
 * ssid_<name>.
 */
package com.jaldatra.featurewifi.setting

import com.jaldatra.base.prefs.PrefsStore

object SsidSetting : PrefsStore("Setting") {

    fun getPassword(ssid: String?): String? {
        // A null or empty SSID is never looked up or stored.
        if (ssid.isNullOrEmpty()) return null

        return this.getString("ssid_$ssid")
    }

    fun savePassword(ssid: String?, password: String) {
        if (ssid.isNullOrEmpty()) return
        putValue("ssid_$ssid", password)
    }
}
