/*
 * Answers preferred-login questions by combining account availability with token state. The list
 * of selectable methods and the setting's availability both come from AccountAvailabilityHelper
 * and are evaluated afresh on each call. The setting also needs a quick-login token, either stored
 * or pending migration. Notification resets are passed straight to the notification service.
 */
package com.selredex.mobile.ess.preferredlogin.service

import com.selredex.mobile.ess.preferredlogin.notification.PreferredLoginNotificationService
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationChecker
import com.selredex.mobile.lib.auth.token.data.TokenStorage

class PreferredLoginServiceImpl internal constructor(
    private var tokenStorage: TokenStorage,
    private var preClTokenMigrationChecker: PreClTokenMigrationChecker,
    private var preferredLoginNotificationService: PreferredLoginNotificationService,
    private val accountAvailabilityHelper: AccountAvailabilityHelper
) : PreferredLoginService {

    override fun shouldResetAwarenessNotification(newValue: Boolean) {
        preferredLoginNotificationService.resetNotificationPreference(newValue)
    }

    override fun getAvailablePreferredLoginMethods(): List<PreferredLoginMethod> {
        // LANDING_PAGE always comes first, and the others follow in fixed order when available;
        // for example, only ESS and mileage tracker available gives [LANDING_PAGE, ESS,
        // MILEAGE_TRACKER].
        val preferredLoginMethods = mutableListOf(PreferredLoginMethod.LANDING_PAGE)
        if (accountAvailabilityHelper.isEssAvailable) {
            preferredLoginMethods.add(PreferredLoginMethod.ESS)
        }
        if (accountAvailabilityHelper.isMssAvailable) {
            preferredLoginMethods.add(PreferredLoginMethod.MSS)
        }
        if (accountAvailabilityHelper.isMileageTrackerAvailable) {
            preferredLoginMethods.add(PreferredLoginMethod.MILEAGE_TRACKER)
        }
        return preferredLoginMethods
    }

    /**
     * Throws NullPointerException when no entry has the given resource id.
     */
    override fun getPreferredLoginMethodFromFriendlyName(friendlyNameResourceId: Int) =
        PreferredLoginMethod.values().find { it.friendlyNameResourceId == friendlyNameResourceId }!!

    override val isPreferredLoginSettingAvailable
        get() = hasQuickLoginToken() && accountAvailabilityHelper.hasMultipleAccountTypes()

    /**
     * A token still waiting for PreCl migration counts as present, so the setting can be available
     * before migration runs.
     */
    private fun hasQuickLoginToken() =
        tokenStorage.getStoredToken() != null || preClTokenMigrationChecker.requiresMigration()
}
