/*
 * Gson model for the I9 scan result, filled from the domain result by toGsonI9Result.
 */
package com.selredex.mobile.lib.ocr.i9.data.model

import com.google.gson.annotations.SerializedName

internal data class GsonI9Result(
    @SerializedName("images")
    val images: List<String>,
    @SerializedName("documentName")
    val documentName: String,
    @SerializedName("documentType")
    val documentType: String,
    @SerializedName("docExpDate")
    val docExpDate: String,
    @SerializedName("error")
    val error: Boolean,
    @SerializedName("errorMessage")
    val errorMessage: String,
)
