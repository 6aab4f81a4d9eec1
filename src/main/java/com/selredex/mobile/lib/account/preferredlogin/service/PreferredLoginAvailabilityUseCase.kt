package com.selredex.mobile.lib.account.preferredlogin.service

import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase

/**
 * The setting is offered to a quick-login user who can reach more than one product (as
 * ess.preferredlogin.service.PreferredLoginServiceImpl).
 */
class PreferredLoginAvailabilityUseCase(
    private val checkQuickLoginUseCase: CheckQuickLoginUseCase,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
) : PreferredLoginAvailability {

    override val isPreferredLoginSettingAvailable: Boolean
        get() = checkQuickLoginUseCase.hasPreMeshQuickLoginData() && accountAvailabilityHelper.hasMultipleAccountTypes()
}
