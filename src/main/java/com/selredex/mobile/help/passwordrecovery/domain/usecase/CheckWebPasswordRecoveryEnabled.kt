/*
 * Reports whether web password recovery is enabled, by asking the password recovery repository on
 * each suspend call.
 */
package com.selredex.mobile.help.passwordrecovery.domain.usecase

import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryRepository

import javax.inject.Inject

class CheckWebPasswordRecoveryEnabled @Inject constructor(
	private val passwordRecoveryRepository: PasswordRecoveryRepository
) {
	suspend fun isEnabled(): Boolean = passwordRecoveryRepository.isWebPasswordRecoveryEnabled()
}
