/*
 * Checks that the stored preferred login account still exists in the current user configuration,
 * and resets storage to the landing page with no account when it does not. The stored method
 * decides which list is searched: client accounts for M2G, and employee accounts for ESS and time
 * clock lite.
 */
package com.selredex.mobile.lib.account.preferredlogin.storage.usecase

import android.content.Context

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

open class PreferredLoginStorageUseCase(
	private val userConfigUseCase: UserConfigUseCase,
	private val preferredLoginStorage: PreferredLoginStorage
) {

	/**
	 * Nothing changes when the stored account, method or user config is null, or when the method
	 * is not one of M2G, ESS or TIME_CLOCK_LITE (LANDING_PAGE, for example), because the else
	 * branch returns early.
	 */
	fun updatePreferredLoginStorage() {
		val userConfig = userConfigUseCase.userConfig;
		val method = preferredLoginStorage.getPreferredLoginMethod()
		val accountToSave = preferredLoginStorage.getPreferredLoginAccount()
		// Only update if there's an account and preferred login info stored
		accountToSave?.let { meshAccount ->
			if (method != null && userConfig != null) {
				// A stored account matches only when clientCode, eeCode and procCity all equal
				// those of a listed account. For example, the same clientCode and eeCode with a
				// different procCity counts as missing and triggers the reset.
				val accountExists = when (method) {
					PreferredLoginMethod.M2G -> userConfig.meshAccounts.clAccounts.any { account ->
						account.clientCode == meshAccount.clientCode
								&& account.eeCode == meshAccount.eeCode
								&& account.procCity == meshAccount.procCity
					}
					PreferredLoginMethod.ESS, PreferredLoginMethod.TIME_CLOCK_LITE -> userConfig.meshAccounts.eeAccounts.any { account ->
						account.clientCode == meshAccount.clientCode
								&& account.eeCode == meshAccount.eeCode
								&& account.procCity == meshAccount.procCity
					}
					else -> return
				}
				if (!accountExists) {
					resetPreferredLoginStorage()
				}
			}
		}
	}

	private fun resetPreferredLoginStorage() {
		preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.LANDING_PAGE)
		preferredLoginStorage.clearPreferredLoginAccount()
	}

	companion object {
		fun createInstance(context: Context): PreferredLoginStorageUseCase {
			val userConfigUseCase = UserConfigUseCase.createInstance(context)
			val preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context)
			return PreferredLoginStorageUseCase(userConfigUseCase, preferredLoginStorage)
		}
	}
}
