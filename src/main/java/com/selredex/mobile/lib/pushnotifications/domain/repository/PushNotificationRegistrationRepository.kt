/*
 * Declares device registration for push notifications as a suspending call whose success or
 * failure is carried in the returned Result.
 */
package com.selredex.mobile.lib.pushnotifications.domain.repository

import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationRequest
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationResult

interface PushNotificationRegistrationRepository {
    suspend fun register(
        pushNotificationRegistrationRequest: PushNotificationRegistrationRequest,
    ): Result<PushNotificationRegistrationResult>
}
