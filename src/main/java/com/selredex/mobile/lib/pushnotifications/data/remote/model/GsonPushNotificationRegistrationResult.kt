/*
 * Gson leaves either field null when the server omits it, so both fields are nullable and the
 * mapping to the domain result settles the null.
 */
package com.selredex.mobile.lib.pushnotifications.data.remote.model

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationResult

/** The registration answer as JSON: {"success": ..., "errorMessage": ...}; a missing success is a failure. */
data class GsonPushNotificationRegistrationResult(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("errorMessage") val errorMessage: String?
) {
    /**
     * success == true turns null into false. For example, {"errorMessage":"x"} maps to (false,
     * "x").
     */
    fun toPushNotificationRegistrationResult() = PushNotificationRegistrationResult(success == true, errorMessage)
}
