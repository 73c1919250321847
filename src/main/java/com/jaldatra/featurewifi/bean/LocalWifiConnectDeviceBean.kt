/*
 * Models one device found on the local Wi-Fi network and carries it between screens as a
 * Parcelable. getDisplayName picks a label from the nickname, then the brand (the phone's own
 * translated brand for the local device), then the model, then a placeholder. It records in
 * unknownDevice whether the placeholder was used. Sorting puts the local device first and orders
 * the rest by ascending lastSeen. writeToParcel and Creator must keep the constructor's field
 * order.
 */
package com.jaldatra.featurewifi.bean

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Every parameter is nullable or has a default, so a bean can be built empty and filled in later.
 */
class LocalWifiConnectDeviceBean(//MAC地址
        var macAddress: String? = null,
        //IP地址
        var ipAddress: String? = null,
        var brand: String? = null,
        var nickname: String? = null,
        var model: String? = null,
        var extraInfo: String? = null,
        unknownDevice: Boolean = true, var type: Int = 0, var local: Boolean = false,
        var lastSeen: Long = 0L
) : Comparable<Any>, Parcelable {
    /**
     * Set from the constructor, then overwritten by each getDisplayName call. It also takes part
     * in equals, hashCode and the parcel.
     */
    var unknownDevice: Boolean

    companion object {
        /**
         * Maps lowercase brand keys to display names. Several keys, such as the HTC regional
         * variants, share one value.
         */
        private val brandNames: HashMap<String, String?>

        init {
            brandNames = HashMap()
            brandNames["samsung"] = "三星"
            brandNames["xiaomi"] = "小米"
            brandNames["huawei"] = "华为"
            brandNames["oppo"] = "OPPO"
            brandNames["coolpad"] = "酷派"
            brandNames["lenovo"] = "联想"
            brandNames["vivo"] = "Vivo"
            brandNames["meizu"] = "魅族"
            brandNames["zte"] = "中兴"
            brandNames["htc"] = "HTC"
            brandNames["gionee"] = "金立"
            brandNames["honor"] = "华为荣耀"
            brandNames["sony"] = "索尼"
            brandNames["doov"] = "朵唯"
            brandNames["semc"] = "索尼爱立信"
            brandNames["nubia"] = "努比亚"
            brandNames["tcl"] = "TCL"
            brandNames["yulong"] = "酷派"
            brandNames["k-touch"] = "天宇"
            brandNames["yusun"] = "语信"
            brandNames["htccn_chs_cu"] = "HTC"
            brandNames["htccn_chs_ct"] = "HTC"
            brandNames["htc_asia_wwe"] = "HTC"
            brandNames["moto"] = "摩托罗拉"
            brandNames["htccn_chs"] = "HTC"
            brandNames["eton"] = "亿通"
            brandNames["amoi"] = "夏新"
            brandNames["motorola"] = "摩托罗拉"
            brandNames["konka"] = "诺基亚"
            brandNames["meitu"] = "美图手机"
            brandNames["koobee"] = "酷比"
            brandNames["asus"] = "华硕"
            brandNames["hisense"] = "海信"
            brandNames["oneplus"] = "一加"
            brandNames["boway"] = "邦华"
            brandNames["philips"] = "飞利浦"
            brandNames["haier"] = "海尔"
            brandNames["htc_europe"] = "HTC"
            brandNames["changhong"] = "长虹"
            brandNames["aux"] = "奥克斯"
            brandNames["pioneer"] = "先锋"
            brandNames["letv"] = "乐视"
            brandNames["hasee"] = "神舟"
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LocalWifiConnectDeviceBean> = LocalWifiConnectDeviceBean.Creator()
    }

    /**
     * Returns the mapped name when the input is non-empty and has a non-empty entry, otherwise the
     * input as it is. Xiaomi lowercases to xiaomi and maps, while an unlisted brand comes back
     * unchanged.
     */
    private fun translateBrand(brandName: String): String {
        var name = brandName
        return if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(brandNames[name.lowercase()]))) {
            brandNames[name.lowercase()]!!
        } else name
    }


    init {
        this.unknownDevice = unknownDevice
    }

    fun getDisplayName(): String? {
        var modelString: String? = nickname
        if (TextUtils.isEmpty(modelString)) {
            // The local branch always yields a non-empty label because of the appended suffix, so
            // only remote devices fall through to model and the placeholder.
            modelString = if (local) {
                translateBrand(Build.BRAND) + "(本机)"
            } else {
                brand
            }
            if (TextUtils.isEmpty(modelString)) {
                modelString = model
                if (TextUtils.isEmpty(modelString)) {
                    modelString = "未知设备"
                }
            }
        }
        // unknownDevice becomes true only when the placeholder is the result, which includes a
        // nickname equal to it.
        unknownDevice = "未知设备" == modelString
        return modelString
    }

    override fun compareTo(other: Any): Int {
        // The cast throws ClassCastException when other is not a LocalWifiConnectDeviceBean.
        return this.compareByLastSeen(other as LocalWifiConnectDeviceBean)
    }

    /**
     * Booleans sort false first, so !local puts local devices ahead. A local device at lastSeen
     * 900 comes before a remote one at 100, and remote 100 comes before remote 900.
     */
    fun compareByLastSeen(another: LocalWifiConnectDeviceBean?): Int {
        // A local receiver always compares as smaller, so this device sorts first.
        // Ascending by lastSeen. another must be non-null.
        return compareValuesBy(this, another!!, { !it.local }, { it.lastSeen })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalWifiConnectDeviceBean) return false
        return macAddress == other.macAddress &&
                ipAddress == other.ipAddress &&
                brand == other.brand &&
                nickname == other.nickname &&
                model == other.model &&
                extraInfo == other.extraInfo &&
                unknownDevice == other.unknownDevice &&
                type == other.type &&
                local == other.local &&
                lastSeen == other.lastSeen
    }

    override fun hashCode(): Int {
        // Combines the same ten fields that equals compares, with multiplier 31 and 0 for null.
        var result = macAddress?.hashCode() ?: 0
        result = 31 * result + (ipAddress?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        result = 31 * result + (if (unknownDevice) 1 else 0)
        result = 31 * result + type
        result = 31 * result + (if (local) 1 else 0)
        result = 31 * result + lastSeen.hashCode()
        return result
    }

    override fun toString(): String {
        return "lc{mac is a='$macAddress" + "',ip is  b='" + ipAddress + "'" +
                ", i=" + local +
                ", j=" + lastSeen +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeString(ipAddress)
        parcel.writeString(brand)
        parcel.writeString(nickname)
        parcel.writeString(model)
        parcel.writeString(extraInfo)
        // Booleans are written as 1 or 0 ints, and the write order must match the reads in
        // Creator.
        parcel.writeInt(if (unknownDevice) 1 else 0)
        parcel.writeInt(type)
        parcel.writeInt(if (local) 1 else 0)
        parcel.writeLong(lastSeen)
    }

    class Creator : Parcelable.Creator<LocalWifiConnectDeviceBean> {
        /**
         * Kotlin evaluates arguments left to right, so the reads follow the write order. Each
         * readInt() != 0 turns a stored int back into a boolean.
         */
        override fun createFromParcel(parcel: Parcel) = LocalWifiConnectDeviceBean(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0, parcel.readLong())

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(i: Int): Array<LocalWifiConnectDeviceBean?> = kotlin.arrayOfNulls(i)
    }


}
