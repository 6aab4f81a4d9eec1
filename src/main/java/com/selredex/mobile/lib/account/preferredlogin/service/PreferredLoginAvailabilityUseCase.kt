/*
 * Computes availability from the quick-login check and the account availability helper. Every
 * member is a getter, so the answer is recomputed on each read.
 */
package com.selredex.mobile.lib.account.preferredlogin.service

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase

/**
 * The setting is offered to a quick-login user who can reach more than one product (as
 * ess.preferredlogin.service.PreferredLoginServiceImpl).
 */
class PreferredLoginAvailabilityUseCase(
    private val checkQuickLoginUseCase: CheckQuickLoginUseCase,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
) : PreferredLoginAvailability {

    /**
     * Both conditions must hold: without quick-login data, or with a single account type, the
     * setting stays hidden.
     */
    override val isPreferredLoginSettingAvailable: Boolean
        get() = checkQuickLoginUseCase.hasQuickLoginData() && accountAvailabilityHelper.hasMultipleAccountTypes()

    /**
     * The landing page is always offered, and each product joins only when the helper reports it
     * available, in this fixed order. With only ESS available, the list is [LANDING_PAGE, ESS].
     */
    override val availablePreferredLoginMethods: List<PreferredLoginMethod>
        get() = listOfNotNull(
            PreferredLoginMethod.LANDING_PAGE,
            PreferredLoginMethod.ESS.takeIf { accountAvailabilityHelper.isEssAvailable },
            PreferredLoginMethod.M2G.takeIf { accountAvailabilityHelper.isMssAvailable },
            PreferredLoginMethod.MILEAGE_TRACKER.takeIf { accountAvailabilityHelper.isMileageTrackerAvailable },
        )

    /**
     * first throws NoSuchElementException when no method has that resource id, so the id must come
     * from one of the methods.
     */
    override fun getPreferredLoginMethodFromFriendlyName(friendlyNameResourceId: Int): PreferredLoginMethod =
        PreferredLoginMethod.values().first { it.friendlyNameResourceId == friendlyNameResourceId }
}
