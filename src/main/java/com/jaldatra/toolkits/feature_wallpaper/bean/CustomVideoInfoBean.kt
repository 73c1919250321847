/*
 * Holds one video item's paths, display name, timestamp and optional choice marker, and lets it
 * pass through an Android Parcel. writeToParcel and CREATOR.createFromParcel must agree on field
 * order. They move the six strings and the long in constructor order, then an int presence flag
 * that is followed by a second int only when chooseThis is set.
 */
package com.jaldatra.toolkits.feature_wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class CustomVideoInfoBean(var uniqid: String ="1",
                               var videoPath: String? = null,
                               var originVideoPath: String? = null,
                               var imagePath:String? = null,
                               var itemName:String?=null,
                               var updateTime:Long =0,
                               var fileName:String? = null,
                               var chooseThis:Int?=null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqid)
        parcel.writeString(videoPath)
        parcel.writeString(originVideoPath)
        parcel.writeString(imagePath)
        parcel.writeString(itemName)
        parcel.writeLong(updateTime)
        parcel.writeString(fileName)
        // Presence flag followed by the value for the nullable choose_this
        if (chooseThis != null) {
            parcel.writeInt(1)
            parcel.writeInt(chooseThis!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Nothing special such as a file descriptor is written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomVideoInfoBean> {
        override fun createFromParcel(parcel: Parcel): CustomVideoInfoBean {

            // Reads back in exactly the written order. The first string is asserted non-null, so a
            // parcel carrying null for uniqid throws here. The trailing flag decides whether
            // another int follows: 1 then 5 yields chooseThis 5, while a lone 0 yields null.
            return CustomVideoInfoBean(parcel.readString()!!,
                parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readLong(), parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        /**
         * The platform uses this to allocate typed arrays, and every slot starts null.
         */
        override fun newArray(size: Int): Array<CustomVideoInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
