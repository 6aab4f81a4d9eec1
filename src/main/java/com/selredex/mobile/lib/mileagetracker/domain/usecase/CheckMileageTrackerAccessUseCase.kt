package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

/**
 * Whether the mileage tracker may open. Online, the user configuration decides: an employee session
 * with a mileage-tracker account is authorized again for 14 days, and a user with none loses access.
 * Offline (no configuration), the last authorization counts while it is under 14 days old.
 */
class CheckMileageTrackerAccessUseCase(
    private val userConfigUseCase: UserConfigUseCase,
    private val accessService: MileageTrackerAccessService,
    private val sessionStorage: SessionStorage,
) {

    fun hasAccess(): Boolean {
        val userConfig = userConfigUseCase.getUserConfig() ?: return !accessService.isAuthorizationExpired()
        val account = userConfig.mileageTrackerAccounts.orEmpty().firstOrNull()
        if (account == null) {
            accessService.removeAccess()
            return false
        }
        if (sessionStorage.sessionType != AccountType.ESS) return false
        accessService.setAuthorized(account.eeCode)
        return true
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = CheckMileageTrackerAccessUseCase(
            UserConfigUseCase.createInstance(context),
            MileageTrackerAccessServiceFactory.getInstance(context),
            SessionStorageFactory.createInstance(),
        )
    }
}
