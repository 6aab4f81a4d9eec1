/*
 * Turns the action names of the app's screens into ready intents, so a caller can open a screen
 * knowing only its action string. Every getter builds a fresh intent through createIntent, which
 * pins the intent to the app's package. The caller then adds any extras or flags and starts it.
 */
package com.selredex.mobile.lib.navigation.domain

import android.content.Intent

/**
 * Builds the intents that open the app's screens by action, so that callers need not know (or
 * depend on) the activity classes. Each action is matched by an intent filter in the manifest.
 * The intents are limited to this app's package.
 */
object Actions {

    /**
     * This is the package every intent is restricted to and the prefix of every action. An action
     * renamed here must also be renamed in the matching intent filter, or startActivity finds no
     * activity for it.
     */
    private const val PACKAGE_NAME = "com.selredex.mobile"

    /** Local debug build: the endpoint setup screen, which returns result 143. */
    const val LOCAL = "$PACKAGE_NAME.local"

    const val LOGIN = "$PACKAGE_NAME.login"

    /** Login after a log out: the login screen clears the session. */
    const val LOGOUT = "$PACKAGE_NAME.app.logout"

    /** Login as another user (incognito): nothing of the session is kept. */
    const val OTHER_USER_LOGIN = "$PACKAGE_NAME.app.toggle.accounts.otheruserlogin"

    const val LOGIN_HELP = "$PACKAGE_NAME.help.loginhelp"

    const val QUICK_LOGIN = "$PACKAGE_NAME.ess.quickloginactivity"

    const val QUICK_LOGIN_SETUP = "$PACKAGE_NAME.ess.quickloginsetupactivity"

    const val LANDING_PAGE = "$PACKAGE_NAME.ess.appchooser"

    const val I9 = "$PACKAGE_NAME.feature.i9"

    const val LOGIN_TIPS = "$PACKAGE_NAME.help.logintips"

    const val HELP_PAGE = "$PACKAGE_NAME.mileagetracker.helppage"

    const val MILEAGE_TRACKER_SETTINGS = "$PACKAGE_NAME.mileagetracker.settings"

    const val MESH_SETTINGS = "$PACKAGE_NAME.mesh.settings"

    @JvmStatic
    fun getLocalIntent(): Intent = createIntent(LOCAL)

    @JvmStatic
    fun getLoginIntent(): Intent = createIntent(LOGIN)

    @JvmStatic
    fun getLoginHelpIntent(): Intent = createIntent(LOGIN_HELP)

    @JvmStatic
    fun getQuickLoginIntent(): Intent = createIntent(QUICK_LOGIN)

    @JvmStatic
    fun getQuickLoginSetupIntent(): Intent = createIntent(QUICK_LOGIN_SETUP)

    @JvmStatic
    fun getLandingPageIntent(): Intent = createIntent(LANDING_PAGE)

    @JvmStatic
    fun getI9ActivityIntent(): Intent = createIntent(I9)

    @JvmStatic
    fun getLoginTipsIntent(): Intent = createIntent(LOGIN_TIPS)

    @JvmStatic
    fun getHelpPageIntent(): Intent = createIntent(HELP_PAGE)

    @JvmStatic
    fun getMileageTrackerSettingsIntent(): Intent = createIntent(MILEAGE_TRACKER_SETTINGS)

    @JvmStatic
    fun getMeshSettingsIntent(): Intent = createIntent(MESH_SETTINGS)

    /**
     * Creates a new Intent on each call, so extras one caller adds never reach another. With
     * setPackage set, only components of this package can receive the intent.
     */
    private fun createIntent(action: String): Intent = Intent(action).setPackage(PACKAGE_NAME)
}
