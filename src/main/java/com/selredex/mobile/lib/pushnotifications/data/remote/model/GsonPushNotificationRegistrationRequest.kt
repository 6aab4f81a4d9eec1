/*
 * The wire form of the registration request, with a mapper from the domain request.
 */
package com.selredex.mobile.lib.pushnotifications.data.remote.model

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationRequest

/** The registration request as JSON: {"token": ...}. */
data class GsonPushNotificationRegistrationRequest(
    @SerializedName("token") val token: String
)

/**
 * Copies only the token, since the domain request holds nothing else.
 */
fun PushNotificationRegistrationRequest.toGsonPushNotificationRegistrationRequest() =
    GsonPushNotificationRegistrationRequest(token)
