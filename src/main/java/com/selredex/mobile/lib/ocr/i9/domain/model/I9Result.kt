/*
 * Carries the outcome of a capture as a Parcelable whose fields are read back in the order they
 * are written. It holds the image strings, document name, type and expiry date, plus an error flag
 * and message.
 */
package com.selredex.mobile.lib.ocr.i9.domain.model

import android.os.Parcel
import android.os.Parcelable

data class I9Result(
    var images: List<String>,
    val documentName: String,
    val documentType: String,
    val docExpDate: String,
    val error: Boolean,
    val errorMessage: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(images)
        parcel.writeString(documentName)
        parcel.writeString(documentType)
        parcel.writeString(docExpDate)
        // The Boolean is stored as an int, 1 for true and 0 for false. createFromParcel treats any
        // nonzero value as true.
        parcel.writeInt((if (error) 1 else 0))
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<I9Result> {
        override fun createFromParcel(parcel: Parcel): I9Result {
            return I9Result(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<I9Result?> {
            return arrayOfNulls(size)
        }
    }
}
