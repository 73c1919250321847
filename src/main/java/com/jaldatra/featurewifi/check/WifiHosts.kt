package com.jaldatra.featurewifi.check

/**
 * The one setting for every outside target of the Wi-Fi tools: the check probes, the ping host,
 * the speed-test server and download, the LAN sweep and the ARP table. [host] (system property
 * "wifi.host", e.g. "127.0.0.1:8080") points them all at that machine: URLs become
 * http://host/<original host and path>, the ping and server go to its address, the sweep covers
 * that address alone. Null keeps the code's own targets.
 */
object WifiHosts {
    @JvmStatic
    var host: String? = System.getProperty("wifi.host")

    /** The ARP table read for LAN devices. */
    @JvmStatic
    var arpTable: String = System.getProperty("wifi.arp") ?: "/proc/net/arp"

    /** The address part of [host]. */
    fun address(): String? = host?.substringBefore(':')

    fun url(real: String): String = host?.let { "http://$it/" + real.substringAfter("://") } ?: real

    fun ip(real: String): String = address() ?: real
}
