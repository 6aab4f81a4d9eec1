/*
 * Sets the stored preferred login to the time clock lite method and account when the configuration
 * supplies an override account. It can later reset the stored login to the landing page with no
 * account. Both paths write through PreferredLoginStorage, and the override method also marks a
 * new user as old in NewUserStorage.
 */
package com.selredex.mobile.lib.account.preferredlogin.storage.usecase

import android.content.Context

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.userconfig.data.datasource.local.userconfig.NewUserStorage
import com.selredex.mobile.lib.userconfig.domain.models.TimeClockLiteConfiguration

class OverrideLandingPageUseCase(
	private val preferredLoginStorage : PreferredLoginStorage,
	private val newUserStorage: NewUserStorage
) {

	/**
	 * The new-user flag is set to old on every call, even when the configuration or its override
	 * account is null, so only the login override depends on the configuration.
	 */
	fun overrideLandingToTcLiteIfNecessary(timeClockLiteConfig: TimeClockLiteConfiguration?) {
		// Only overrides the landing page when an override time clock account is configured
		timeClockLiteConfig?.overridePreferredTimeClockAccount?.let {
			preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.TIME_CLOCK_LITE)
			preferredLoginStorage.savePreferredLoginAccount(it)
		}
		// Sets the new user flag to be old
		if (newUserStorage.isNew()) {
			newUserStorage.setAsOldUser()
		}
	}

	fun resetToDefault() {
		preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.LANDING_PAGE)
		preferredLoginStorage.clearPreferredLoginAccount()
	}

	companion object Factory {
		fun createInstance(context: Context) : OverrideLandingPageUseCase {
			return OverrideLandingPageUseCase(PreferredLoginStorageFactory.getInstance(context), NewUserStorage.createInstance(context))
		}
	}
}
