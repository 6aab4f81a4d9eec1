package com.selredex.mobile.lib.network.data.retrofit.model

import com.google.gson.annotations.SerializedName

/** The server's error body: `{"error": ..., "error_description": ...}`. */
data class OnlineError(
    @SerializedName("error") val error: String?,
    @SerializedName("error_description") val errorDescription: String?,
)
