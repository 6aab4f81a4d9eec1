/*
 * Maps the user's preferred login method and the account type logged in with to the action of the
 * screen to open, as an intent bound to the app's package. Each preferred destination is first
 * checked for access or availability. If the check fails, it falls back to the redirect of the
 * site logged in to. createInstance builds the three helpers from a context.
 */
package com.selredex.mobile.core.flow

import android.content.Context
import android.content.Intent
import com.selredex.mobile.lib.account.domain.utils.AccountHelper
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.shared.account.Actions as AccountActions

/**
 * Where a Mesh session of [AccountType] goes by the preferred login method: the landing page, the
 * mileage tracker when the account has access to it, the ESS or client site when that account is
 * available, else the site logged in to.
 */
class MeshRoutingUseCase(
    private val accountHelper: AccountHelper,
    private val accountValidator: MileageTrackerAccountValidator,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
) {

    fun getRouteIntent(loggedIn: AccountType): Intent {
        // An MSS login falls back to the MSS redirect; every other account type falls back to the
        // ESS one.
        val site = if (loggedIn == AccountType.MSS) AccountActions.MSS_REDIRECT else AccountActions.ESS_REDIRECT
        val action = when (accountHelper.getPreferredLoginMethod()) {
            PreferredLoginMethod.LANDING_PAGE -> Actions.LANDING_PAGE
            PreferredLoginMethod.MILEAGE_TRACKER ->
                if (accountValidator.hasMileageTrackerAccount(loggedIn)) AccountActions.MILEAGE_TRACKER else site
            PreferredLoginMethod.ESS -> if (accountAvailabilityHelper.isEssAvailable) AccountActions.ESS_REDIRECT else site
            // Example: an ESS login that prefers M2G while MSS is unavailable opens the ESS
            // redirect.
            PreferredLoginMethod.M2G -> if (accountAvailabilityHelper.isMssAvailable) AccountActions.MSS_REDIRECT else site
            else -> site
        }
        return Intent(action).setPackage(PACKAGE_NAME)
    }

    companion object {
        private const val PACKAGE_NAME = "com.selredex.mobile"

        @JvmStatic
        fun createInstance(context: Context) = MeshRoutingUseCase(
            AccountHelper.Factory.getInstance(context),
            MileageTrackerAccountValidator.createInstance(context),
            AccountAvailabilityHelper.getInstance(context),
        )
    }
}
