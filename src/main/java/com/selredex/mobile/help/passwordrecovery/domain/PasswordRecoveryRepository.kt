/*
 * Wraps the recovery API's environment check, running the suspend call on the IO dispatcher and
 * turning its integer reply into a Boolean.
 */
package com.selredex.mobile.help.passwordrecovery.domain

import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.withContext

class PasswordRecoveryRepository @Inject constructor(
    private val passwordRecoveryApiService: PasswordRecoveryApiService,
    private val coroutineDispatcher: DispatcherProvider
) {
    // The server answers 1 when web password recovery is enabled.
    suspend fun isWebPasswordRecoveryEnabled() = withContext(coroutineDispatcher.io) {
        // Any other reply, such as 0 or 2, yields false; an IOException from the service reaches
        // the caller.
        passwordRecoveryApiService.isWebPasswordRecoveryEnabled() == 1
    }
}
