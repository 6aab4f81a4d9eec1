/*
 * Parcelable by hand so receipts can travel in an Intent's array-list extra.
 */
package com.selredex.mobile.ocr.domain.model

import android.os.Parcel
import android.os.Parcelable

/** A scanned receipt: its image, and the amount and description read from it ("" until read). */
data class ReceiptImage(
    val imageUri: String,
    val amount: String = "",
    val description: String = ""
) : Parcelable {
    /**
     * The three strings are written in this order, and createFromParcel must read them back in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUri)
        parcel.writeString(amount)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives ReceiptImage the static CREATOR field the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<ReceiptImage> {
        override fun createFromParcel(parcel: Parcel): ReceiptImage =
            ReceiptImage(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<ReceiptImage?> = arrayOfNulls(size)
    }
}
