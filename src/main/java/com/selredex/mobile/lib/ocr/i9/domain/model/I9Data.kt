/*
 * Bundles camera settings, document naming fields and a list of document types into one
 * Parcelable. The nested CameraSettings and DocumentType values are flattened inline into the same
 * Parcel through their own writeToParcel and createFromParcel. Every field must therefore be read
 * back in exactly the order it was written.
 */
package com.selredex.mobile.lib.ocr.i9.domain.model

import android.os.Parcel
import android.os.Parcelable

data class I9Data(
    val cameraSettings: CameraSettings,
    val defaultDocumentName: String,
    val documentCategory: String,
    val documentTypes: ArrayList<DocumentType>,
    val type: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cameraSettings.writeToParcel(parcel, flags)
        parcel.writeString(defaultDocumentName)
        parcel.writeString(documentCategory)
        // The count is written before the elements so createFromParcel knows how many DocumentType
        // records to read. With a count of zero, no records follow and type comes next.
        parcel.writeInt(documentTypes.size)
        documentTypes.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<I9Data> {
        override fun createFromParcel(parcel: Parcel): I9Data {
            return I9Data(
                CameraSettings.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { size ->
                    mutableListOf<DocumentType>().apply {
                        for (i in 0 until size) {
                            add(DocumentType.createFromParcel(parcel))
                        }
                    }
                }.let { list ->
                    list as ArrayList<DocumentType>
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<I9Data?> {
            return arrayOfNulls(size)
        }
    }
}
