package com.selredex.mobile.shared.account

import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage

/**
 * Abstraction of action router between [MSS/ESS] Login/Logout functionalities.
 * When feature flag is enabled this router will make use of new intents.
 *
 * @param [featureFlagStorage] Feature flag storage associated with given application
 * @param [accountStorage] used to determine if QuickLogin is being used or not
 *
 */
open class LoginActionRouter (
        private val featureFlagStorage: FeatureFlagStorage,
        private val accountStorage: AccountStorage
) {

    fun getIntentForQuickLoginReset(): String {
        return if (featureFlagStorage.isClRedesignFlagEnabled()) Actions.TOGGLE_ACCOUNTS_RESET_QUICK_LOGIN else Actions.SINGLE_ACCOUNT_RESET_QUICK_LOGIN
    }

    fun getIntentForLogout(): String {
        // Order matters: any stored account routes logout to quick login before the redesign flag
        // is checked.
        return when {
            this.isQuickLoginEnabled() -> Actions.QUICK_LOGIN
            featureFlagStorage.isClRedesignFlagEnabled() -> Actions.TOGGLE_ACCOUNTS_LOGOUT
            else -> Actions.SINGLE_ACCOUNT_LOGOUT
        }
    }

    fun getIntentForQuickLogin(): String {
        return if (featureFlagStorage.isClRedesignFlagEnabled()) Actions.TOGGLE_ACCOUNTS_QUICK_LOGIN else Actions.SINGLE_ACCOUNT_QUICK_LOGIN
    }

    fun getIntentForOtherUserLogin(): String {
        return if (featureFlagStorage.isClRedesignFlagEnabled()) Actions.TOGGLE_ACCOUNTS_OTHER_USER_LOGIN else Actions.SINGLE_ACCOUNT_OTHER_USER_LOGIN
    }

    /**
     * Treats quick login as in use whenever at least one account is stored; an empty store means
     * it is off.
     */
    private fun isQuickLoginEnabled(): Boolean {
        return accountStorage.findAllAccounts().isNotEmpty()
    }
}
