/*
 * Decides whether the current session may use the mileage tracker. Offline, the answer is whether
 * the last authorization has not expired. Online, work moves to the IO dispatcher: an ESS session
 * with a stored token asks the service whether that token grants access, then marks the account
 * authorized or removes access. Other sessions, or ESS without tokens, use whether a last
 * authorization was found.
 */
package com.selredex.mobile.ess.appchooser.helper.viewmodel

import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MileageTrackerAccessChecker(
    private var mileageTrackerAccessService: MileageTrackerAccessService,
    private var mileageTrackerTokenStorage: MileageTrackerTokenStorage,
    private var networkConnectivityHelper: NetworkConnectivityHelper
) {

    /**
     * The connectivity check runs on the caller's dispatcher; only the online path switches to IO.
     */
    suspend fun checkAccess(sessionType: AccountType) = if (isNetworkNotAvailable()) {
        checkMileageTrackerOfflinePermissions()
    } else {
        withContext(Dispatchers.IO) {
            var result = false
            if (sessionType == AccountType.ESS && mileageTrackerTokenStorage.findAllTokens().isNotEmpty()) {
                // Only the first stored token is checked, even when several exist.
                val token = mileageTrackerTokenStorage.findAllTokens().first()
                result = if (mileageTrackerAccessService.hasMileageTrackerAccessUsingToken(token)) {
                    mileageTrackerAccessService.setAuthorized(token.displayName)
                    // In case the storage does not have an auth with a new token but we
                    // still have valid permissions
                    if (mileageTrackerTokenStorage.findAllTokens().isEmpty()) {
                        mileageTrackerTokenStorage.saveMileageTrackerToken(token)
                    }
                    true
                } else {
                    mileageTrackerAccessService.removeAccess()
                    false
                }
            } else {
                result = mileageTrackerAccessService.isLastAuthFound()
            }
            result
        }
    }

    private fun isNetworkNotAvailable() = !networkConnectivityHelper.isOnline()

    private fun checkMileageTrackerOfflinePermissions() = !mileageTrackerAccessService.isAuthorizationExpired()
}
