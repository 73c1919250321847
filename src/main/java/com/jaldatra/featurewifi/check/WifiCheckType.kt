/*
 * Enumerates the seven Wi-Fi checks, each holding the string resource id of its label.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.featurewifi.R

enum class WifiCheckType(val labelRes: Int, initialState: Int = 0) {
    WIFI_CONNECT(R.string.is_wifi_connect, 1),
    INTERNET(R.string.is_network_enable),
    DNS(R.string.is_dns_ok),
    ARP(R.string.is_arp_attack),
    FAKE(R.string.is_fake_wifi),
    ENCRYPT(R.string.is_wifi_capabilities_ok),
    WPS(R.string.is_wifi_wps_ok);

    companion object {
        /**
         * Walks all entries, passing 1 to setState for WIFI_CONNECT and 0 for each of the other
         * six.
         */
        fun resetStates() {
            values().forEach {
                if (it == WIFI_CONNECT) {
                    it.setState(1)
                } else {
                    it.setState(0)
                }
            }
        }
    }

    fun setState(state: Int) {
    }
}
