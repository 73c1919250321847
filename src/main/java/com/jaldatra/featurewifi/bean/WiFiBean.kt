package com.jaldatra.featurewifi.bean

import android.net.wifi.WifiConfiguration
import android.os.Parcel
import android.os.Parcelable
import com.jaldatra.featurewifi.util.WifiUtils

/**
 * One Wi-Fi network, from a scan result or the connection info. state: null = never connected,
 * 1 = the current network, 0 = a former current one.
 */
class WiFiBean(
    var ssid: String?,
    var bssid: String?,
    var level: Int,
    var mac: String? = null,
    var linkSpeed: Int = 0,
    var securityType: Int? = null,
    var capabilities: String? = null,
    connectState: Int? = null
) : Parcelable, Comparable<WiFiBean> {
    var state: Int? = connectState
    var key: String? = null
    var name: String? = null
    /** Signal in percent (0..99). */
    var signalStrength: Int = 0
    var configuration: WifiConfiguration? = null

    /** A named network; hidden ones (empty SSID) are left out of the lists. */
    val isKnown: Boolean get() = !ssid.isNullOrEmpty()

    /** Saved networks connect by id, open ones without a password. */
    fun canConnectDirectly(): Boolean = configuration != null || securityType == 0

    /** Derives key, name, percent signal and (for scan results) mac from the raw fields. */
    fun deriveFields() {
        key = "$ssid#${securityType ?: ""}"
        name = if (ssid.isNullOrEmpty()) bssid else ssid
        signalStrength = WifiUtils.rssiToLevel(level, 100)
        if (mac == null) mac = bssid
    }

    /** The current network first, then the strongest signal. */
    override fun compareTo(other: WiFiBean): Int =
        compareValuesBy(this, other, { if (it.state == 1) 0 else 1 }, { -it.level })

    override fun toString(): String = "WiFiBean(ssid=$ssid, bssid=$bssid, level=$level, security=$securityType, state=$state)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(bssid)
        parcel.writeInt(level)
        parcel.writeString(mac)
        parcel.writeInt(linkSpeed)
        parcel.writeValue(securityType)
        parcel.writeString(capabilities)
        parcel.writeValue(state)
        parcel.writeParcelable(configuration, flags)
    }

    companion object CREATOR : Parcelable.Creator<WiFiBean> {
        override fun createFromParcel(parcel: Parcel): WiFiBean {
            val bean = WiFiBean(
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt(),
                parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?
            )
            bean.configuration = parcel.readParcelable(WifiConfiguration::class.java.classLoader)
            bean.deriveFields()
            return bean
        }

        override fun newArray(size: Int): Array<WiFiBean?> = arrayOfNulls(size)
    }
}
