/*
 * Turns the enabled tool types into sortable, parcelable list entries. loadTools walks every
 * MoreToolType constant and skips disabled ones. It also skips type 1 entries unless
 * AppConfig.isFlagged() is true, copies the rest into beans and sorts them by order. writeToParcel
 * and ParcelCreator must keep the same field sequence: enum name, order, type, iconRes, strRes.
 */
package com.jaldatra.featuremore.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaldatra.base.AppConfig
import com.jaldatra.featuremore.tool.MoreToolType

data class MoreToolsBean(
    val mEnum: MoreToolType,
    private val order: Int,
    val type: Int,
    val iconRes: Int,
    val strRes: Int
) : Comparable<MoreToolsBean>, Parcelable {

    /**
     * Only order takes part, so two beans with equal order compare as 0 even when the data-class
     * equals says they differ.
     */
    override fun compareTo(other: MoreToolsBean): Int {
        return order.compareTo(other.order)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum travels by name and is rebuilt with valueOf, which throws if the name matches
        // no constant.
        parcel.writeString(mEnum.name)
        parcel.writeInt(order)
        parcel.writeInt(type)
        parcel.writeInt(iconRes)
        parcel.writeInt(strRes)
    }

    override fun describeContents(): Int = 0

    companion object {

        fun loadTools(): List<MoreToolsBean> {
            return ArrayList<MoreToolsBean>().apply {
                MoreToolType.values().forEach {
                    // type 1 entries (games) are only listed while the flag is set
                    if (it.enabled && (AppConfig.isFlagged() || it.type != 1)) {
                        this.add(MoreToolsBean(it, it.order, it.type, it.iconRes, it.titleRes))
                    }
                }
                // This uses compareTo, so APP_MANAGE (order -4) ends up ahead of RANDOM_JOKE
                // (order 0).
                sort()
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreToolsBean> = ParcelCreator()
    }

    @Suppress("unused")
    class ParcelCreator : Parcelable.Creator<MoreToolsBean> {
        override fun createFromParcel(parcel: Parcel): MoreToolsBean {
            return with(parcel) {
                MoreToolsBean(
                    MoreToolType.valueOf(readString()!!),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<MoreToolsBean?> {
            return arrayOfNulls(size)
        }
    }

}
