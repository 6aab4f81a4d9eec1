/*
 * Builds a registration request from the token now in storage and passes it to the repository,
 * which makes the call and returns its Result.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationRequest
import com.selredex.mobile.lib.pushnotifications.domain.repository.PushNotificationRegistrationRepository

/** Registers the Firebase token last stored (ess.service.ForegroundNotificationService.onNewToken). */
class FirebasePushNotificationRegistrationService(
    private val repository: PushNotificationRegistrationRepository,
    private val pushNotificationStorage: PushNotificationStorage,
) : PushNotificationRegistrationService {

    /**
     * The token is read on every call, not when the service is built, so a token saved later is
     * the one that gets sent. When storage holds no token, the empty string is sent.
     */
    override suspend fun register() =
        repository.register(PushNotificationRegistrationRequest(pushNotificationStorage.token))
}
