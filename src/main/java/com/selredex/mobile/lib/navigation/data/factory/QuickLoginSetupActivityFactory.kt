/*
 * Copies an AppIntent.QuickLoginSetup into the extras of the quick-login setup intent under public
 * keys that the setup screen reads.
 */
package com.selredex.mobile.lib.navigation.data.factory

import android.content.Intent
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions

object QuickLoginSetupActivityFactory {
    const val EXTRA_ACCOUNT_TYPE = "AccountType"
    const val EXTRA_ADD_ACCOUNT = "addAccount"
    const val EXTRA_FROM_LOGIN = "fromLogin"
    /** After a login: the intent the login routed to, which the app goes on to after the setup. */
    const val EXTRA_NEXT = "next"

    fun createIntent(setupIntent: AppIntent.QuickLoginSetup): Intent {
        return Actions.getQuickLoginSetupIntent().also {
            it.putExtra(EXTRA_ACCOUNT_TYPE, setupIntent.sessionType)
            // This extra is present only when it is requested, and its value is its own key name,
            // so readers test whether it is present rather than what it holds.
            if (setupIntent.isAddAccount) it.putExtra(EXTRA_ADD_ACCOUNT, EXTRA_ADD_ACCOUNT)
            // Always written, including when it is false.
            it.putExtra(EXTRA_FROM_LOGIN, setupIntent.isFromLogin)
        }
    }
}
