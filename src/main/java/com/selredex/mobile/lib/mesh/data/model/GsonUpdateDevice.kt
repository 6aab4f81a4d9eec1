/*
 * Holds the device fields sent to the server, and SerializedName maps the properties to JSON keys,
 * so deviceType is sent as "type".
 */
package com.selredex.mobile.lib.mesh.data.model

import com.google.gson.annotations.SerializedName

data class GsonUpdateDevice(
    @SerializedName("name") val name: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("type") val deviceType: String,
    @SerializedName("notification_registration") val notificationRegistration: String
)
