/*
 * Holds a code and description pair as a Parcelable. Both fields default to empty strings, so an
 * instance can be built with no arguments.
 */
package com.selredex.mobile.lib.ocr.i9.domain.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentType(
    val code: String = "",
    val description: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentType> {
        /**
         * Reads code before description, the same order writeToParcel writes them in.
         */
        override fun createFromParcel(parcel: Parcel): DocumentType {
            return DocumentType(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentType?> {
            return arrayOfNulls(size)
        }
    }
}
