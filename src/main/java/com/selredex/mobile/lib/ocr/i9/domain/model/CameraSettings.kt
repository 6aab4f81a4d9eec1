/*
 * Holds a maximum picture count and an orientation string as a Parcelable, writing both fields to
 * a Parcel and rebuilding them from it in the same order.
 */
package com.selredex.mobile.lib.ocr.i9.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CameraSettings(
    val maxPictureCount: Int,
    val orientation: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxPictureCount)
        parcel.writeString(orientation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CameraSettings> {
        /**
         * Reads the int and then the string, matching the order writeToParcel writes them in;
         * swapping the order on either side would misread the stream.
         */
        override fun createFromParcel(parcel: Parcel): CameraSettings {
            return CameraSettings(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CameraSettings?> {
            return arrayOfNulls(size)
        }
    }
}
