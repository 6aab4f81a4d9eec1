/*
 * All three intents start from getLoginIntent, so they share the detail extra. The incognito and
 * logout intents add an action and always clear the task.
 */
package com.selredex.mobile.lib.navigation.data.navigator

import android.content.Context
import android.content.Intent
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.navigation.domain.Actions

/**
 * Builds the intents that open the login screen, so that callers need not know its activity.
 * The detail travels under [EXTRA_LOGIN_NAVIGATION_DETAIL]; its account type also under
 * [EXTRA_ACCOUNT_TYPE], which the login screen reads first.
 */
class LoginNavigator(private val context: Context) {

    /**
     * Defaults to an empty detail, so even a plain call puts a detail extra.
     */
    fun getLoginIntent(loginNavigationDetail: LoginNavigationDetail = LoginNavigationDetail()): Intent =
        Actions.getLoginIntent().apply {
            putExtra(EXTRA_LOGIN_NAVIGATION_DETAIL, loginNavigationDetail)
            // Copied only when it is non-null; otherwise the login screen finds no
            // EXTRA_ACCOUNT_TYPE at all.
            loginNavigationDetail.accountType?.let { putExtra(EXTRA_ACCOUNT_TYPE, it) }
            // Either a restart of the app flow or a jump to the main screen starts a fresh task
            // and closes what was open.
            if (loginNavigationDetail.restartAppFlow || loginNavigationDetail.goToMainActivity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }

    /** The login screen for another user: the current session is dropped and nothing is kept. */
    fun navigateToIncognitoLogin(): Intent =
        getLoginIntent().setAction(Actions.OTHER_USER_LOGIN)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** Log out: the login screen clears the session it is opened with. */
    fun getLogoutIntent(): Intent =
        getLoginIntent().setAction(Actions.LOGOUT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    companion object Factory {
        const val EXTRA_LOGIN_NAVIGATION_DETAIL = "loginNavigationDetail"
        const val EXTRA_ACCOUNT_TYPE = "accountType"

        // Prefers the application context and falls back to the given one when applicationContext
        // is null.
        @JvmStatic
        fun createInstance(context: Context): LoginNavigator = LoginNavigator(context.applicationContext ?: context)
    }
}
