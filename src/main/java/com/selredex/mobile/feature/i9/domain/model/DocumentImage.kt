/*
 * Parcelable holder for one captured document, made of the original image URI string and the
 * cropped image URI string, with parceling written by hand.
 */
package com.selredex.mobile.feature.i9.domain.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
data class DocumentImage(var originalImageUri: String? = "", var croppedImageUri: String? = "") : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flag: Int) {
    // The Creator reads these two strings back in this same order, so a change to one side must be
    // made on both. Null values survive the round trip.
    out.writeString(originalImageUri)
    out.writeString(croppedImageUri)
  }

  class Creator : Parcelable.Creator<DocumentImage> {
    override fun createFromParcel(parcel: Parcel): DocumentImage {
      return DocumentImage(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<DocumentImage?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DocumentImage> = Creator()
  }
}
