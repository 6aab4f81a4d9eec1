/*
 * Combines the cached user configuration with the access service that records the authorization
 * and its age.
 */
package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

/**
 * Whether a login can open the mileage tracker: an employee login with a mileage-tracker account.
 * Online, the user configuration decides (it stores the accounts): a user with one is authorized
 * again for 14 days, a user with none loses access. Offline, the last authorization counts while it
 * is under 14 days old.
 */
class MileageTrackerAccountValidator(
    private val userConfigUseCase: UserConfigUseCase,
    private val accessService: MileageTrackerAccessService,
) {

    fun hasMileageTrackerAccount(accountType: AccountType): Boolean {
        // Logins that are not ESS are refused without touching the stored authorization.
        if (accountType != AccountType.ESS) return false
        // A null configuration is treated as the offline case. The answer comes only from the
        // stored authorization's age, and nothing is written.
        val userConfig = userConfigUseCase.getUserConfig() ?: return !accessService.isAuthorizationExpired()
        // Only the first account is used; a null list and an empty list both mean none.
        val account = userConfig.mileageTrackerAccounts.orEmpty().firstOrNull()
        if (account == null) {
            // Clears the stored access before refusing.
            accessService.removeAccess()
            return false
        }
        // Records the first account's eeCode, which starts a new authorization period.
        accessService.setAuthorized(account.eeCode)
        return true
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = MileageTrackerAccountValidator(
            UserConfigUseCase.createInstance(context),
            MileageTrackerAccessServiceFactory.getInstance(context),
        )
    }
}
