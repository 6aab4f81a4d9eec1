package com.selredex.mobile.lib.pushnotifications.data.remote.model

import com.google.gson.annotations.SerializedName

/** The body of a quick action's POST (NotificationApiSevice.sendAction). */
data class GsonNotificationActionRequest(
    @SerializedName("action") val action: String,
    @SerializedName("notification") val notification: Map<String, String>
)
