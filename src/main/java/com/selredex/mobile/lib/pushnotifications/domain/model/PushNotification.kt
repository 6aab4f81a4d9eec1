/*
 * Holds the four string fields of a push notification and moves them through Parcelable by writing
 * and reading them in one fixed order. getAccountType and isNotReadOnlyNotification derive their
 * answers from those fields, and meshDetailJson is parsed into the nested MeshDetail.
 */
package com.selredex.mobile.lib.pushnotifications.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.models.AccountType

import java.io.Serializable

data class PushNotification(
    var notificationId: String? = null,
    var accountId: String? = null,
    var actionUri: String? = null,
    var meshDetailJson: String? = null
) : Parcelable {

    /**
     * Reads the strings in the same order that writeToParcel writes them; changing the order on
     * either side would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Field names are mapped by SerializedName to the JSON keys in meshDetailJson. As a nested
     * class it holds no reference to an outer PushNotification.
     */
    class MeshDetail(
        @SerializedName("user_type")
        val userType: String,
        @SerializedName("clientcode")
        val clientCode: String,
        @SerializedName("eecode")
        val eeCode: String,
        @SerializedName("proc_city")
        val procCity: String,
        @SerializedName("username")
        val userName: String
    ) : Serializable

    /**
     * An accountId that contains ee anywhere gives ESS, any other value gives MSS, and null gives
     * ESS; for example, eeX gives ESS and abc gives MSS.
     */
    fun getAccountType(): AccountType {
        accountId?.let {
            return if (it.contains("ee")) AccountType.ESS else AccountType.MSS
        } ?: return AccountType.ESS
    }

    /**
     * Returns false only when both notificationId and actionUri are null or empty, so setting
     * either one makes it true.
     */
    fun isNotReadOnlyNotification(): Boolean {
        return !(notificationId.isNullOrEmpty() && actionUri.isNullOrEmpty())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notificationId)
        parcel.writeString(accountId)
        parcel.writeString(actionUri)
        parcel.writeString(meshDetailJson)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushNotification> {
        override fun createFromParcel(parcel: Parcel): PushNotification {
            return PushNotification(parcel)
        }

        override fun newArray(size: Int): Array<PushNotification?> {
            return arrayOfNulls(size)
        }
    }

}
