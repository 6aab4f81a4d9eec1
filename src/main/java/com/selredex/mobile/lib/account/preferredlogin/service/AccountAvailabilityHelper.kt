/*
 * Decides which account types the user can reach and derives the combined flags the
 * preferred-login service relies on. Each property is recomputed on every read, querying session,
 * account, feature-flag and mileage-tracker storage afresh. ESS and MSS availability go through
 * isAccountAvailable, which tries the open session, then a stored default account, then a jump
 * from the session's base URL; MSS additionally needs isClRedesignFlagEnabled. The mileage tracker
 * counts whenever its authorization has not expired, regardless of accounts.
 */
package com.selredex.mobile.lib.account.preferredlogin.service

import android.content.Context

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.SessionStorageFactory
import com.selredex.mobile.shared.account.jump.plugin.JumpFactory
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCase
import com.selredex.mobile.shared.account.jump.plugin.LazyJumpFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory

open class AccountAvailabilityHelper(
    private val accountStorage: AccountStorage,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val jumpFactory: JumpFactory,
    private val featureFlagStorage: FeatureFlagStorage,
    private val sessionStorage: SessionStorage = SessionStorageFactory.createInstance()
) {

    val isMssAvailable: Boolean
        get() = isAccountAvailable(AccountType.MSS) && featureFlagStorage.isClRedesignFlagEnabled()

    val isEssAvailable: Boolean
        get() = isAccountAvailable(AccountType.ESS)

    val isMileageTrackerAvailable: Boolean
        get() = !mileageTrackerAccessService.isAuthorizationExpired()

    /**
     * Needs ESS plus at least one other type: ESS with only the mileage tracker gives true, while
     * MSS and the mileage tracker without ESS give false.
     */
    fun hasMultipleAccountTypes(): Boolean =
        isEssAvailable && (isMssAvailable || isMileageTrackerAvailable)

    val isSingleESSAccount: Boolean
        get() = isEssAvailable && !isMssAvailable && !isMileageTrackerAvailable

    /**
     * Mileage tracker availability is ignored here, unlike in isSingleESSAccount.
     */
    val isSingleMSSAccount: Boolean
        get() = isMssAvailable && !isEssAvailable

    /**
     * A stored default account wins first; otherwise the open session's own type or a jump from
     * the current session counts.
     */
    private fun isAccountAvailable(accountType: AccountType): Boolean {
        // An active session of this type is accepted before any stored account is consulted; an
        // empty token means there is no session.
        if (sessionStorage.token.isNotEmpty() && sessionStorage.sessionType == accountType) {
            return true
        }

        val account = accountStorage.findDefaultAccount(accountType)
        if (account != null) {
            return true
        }

        val jucNullable = getJumpUseCase()
        if (jucNullable != null && jucNullable.canJumpToAccountType(accountType)) {
            return true
        }

        return false
    }

    private fun getJumpUseCase(): JumpUseCase? {
        val baseUrl = SessionBaseUrlStorage.getInstance().getBaseUrl()
        // With no stored base URL there is no jump use case, so the jump check fails.
        return baseUrl?.let { jumpFactory.getJumpUseCase(it) }
    }

    companion object Factory {
        /**
         * Creates a new helper on every call; sessionStorage takes its default from
         * SessionStorageFactory.
         */
        @JvmStatic
        fun getInstance(context: Context) = AccountAvailabilityHelper(
            AccountStorageFactory.createInstance(context),
            MileageTrackerAccessServiceFactory.getInstance(context),
            LazyJumpFactory.getFactory(context),
            FeatureFlagStorageFactory.createInstance(context)
        )
    }
}
