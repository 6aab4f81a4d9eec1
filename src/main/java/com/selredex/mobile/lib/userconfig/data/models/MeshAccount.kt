/*
 * Account data that Gson maps to lowercase JSON keys. eeCode and username are nullable, and the
 * class is Serializable for Java serialization.
 */
package com.selredex.mobile.lib.userconfig.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MeshAccount(
    @SerializedName("eecode")
    val eeCode: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("clientcode")
    val clientCode: String,
    @SerializedName("proccity")
    val procCity: String
) : Serializable {
}
