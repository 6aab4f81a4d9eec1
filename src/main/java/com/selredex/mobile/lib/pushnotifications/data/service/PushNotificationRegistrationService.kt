package com.selredex.mobile.lib.pushnotifications.data.service

import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationResult

/**
 * Registers this device for push notifications; the counterpart of [DeregisterPushNotificationService].
 */
interface PushNotificationRegistrationService {
    /** Registers the stored push token with the session's server; failures come back in the Result. */
    suspend fun register(): Result<PushNotificationRegistrationResult>
}
