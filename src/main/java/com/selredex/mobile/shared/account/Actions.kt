/*
 * Defines the action strings the account flows dispatch on, each built by appending a suffix to a
 * package-name prefix so the full value is known at compile time. LoginActionRouter picks the
 * SINGLE_ACCOUNT_ or TOGGLE_ACCOUNTS_ variant by the redesign flag, and returns QUICK_LOGIN for
 * logout once any account is stored.
 */
package com.selredex.mobile.shared.account

object Actions {
    /**
     * Root prefix: the ESS, app, client and mileage-tracker prefixes below all extend it, so
     * changing it changes every action.
     */
    private const val PACKAGE_NAME_MEPS = "com.selredex.mobile"

    private const val PACKAGE_NAME_ESS = "$PACKAGE_NAME_MEPS.ess"

    private const val PACKAGE_NAME_SELREDEX = "$PACKAGE_NAME_MEPS.app"

    private const val PACKAGE_NAME_SELREDEX_CLIENT = "$PACKAGE_NAME_MEPS.client"

    private const val PACKAGE_NAME_MILEAGE_TRACKER = "$PACKAGE_NAME_MEPS.mileagetracker"

    /**
     * Also returned by getIntentForLogout when stored accounts exist, ahead of the flag check.
     */
    const val QUICK_LOGIN = "$PACKAGE_NAME_ESS.quickloginactivity"

    const val SHOW_MASTER_SETTINGS = "$PACKAGE_NAME_ESS.showmastersettings"

    const val ACCOUNT_SETTINGS = "$PACKAGE_NAME_ESS.settings.account"

    const val LANDING_PAGE = "$PACKAGE_NAME_ESS.appchooser"

    /**
     * Uses the client prefix, resolving to "com.selredex.mobile.client.redirect".
     */
    const val MSS_REDIRECT = "$PACKAGE_NAME_SELREDEX_CLIENT.redirect"

    const val UPLOAD_TRIP_TO_ESS = "$PACKAGE_NAME_ESS.upload"

    const val ESS_REDIRECT = "$PACKAGE_NAME_ESS.redirect"

    const val PREFERRED_LOGIN_JUMP = "$PACKAGE_NAME_ESS.appchooser.preferred.login.jump"

    /**
     * Built on the root prefix, not the client one, so it resolves to
     * "com.selredex.mobile.cl.jump.password".
     */
    const val MSS_ONLINE_JUMP = "$PACKAGE_NAME_MEPS.cl.jump.password"

    const val ESS_ONLINE_JUMP = "$PACKAGE_NAME_ESS.jump.password"

    const val SINGLE_ACCOUNT_QUICK_LOGIN = "$PACKAGE_NAME_SELREDEX.single.account.quicklogin"

    const val SINGLE_ACCOUNT_OTHER_USER_LOGIN = "$PACKAGE_NAME_SELREDEX.single.account.otheruserlogin"

    const val SINGLE_ACCOUNT_RESET_QUICK_LOGIN = "$PACKAGE_NAME_SELREDEX.single.account.reset.quicklogin"

    /**
     * Despite the SELREDEX prefix this resolves to "com.selredex.mobile.app.ess.logout", distinct from
     * TOGGLE_ACCOUNTS_LOGOUT.
     */
    const val SINGLE_ACCOUNT_LOGOUT = "$PACKAGE_NAME_SELREDEX.ess.logout"

    const val TOGGLE_ACCOUNTS_QUICK_LOGIN = "$PACKAGE_NAME_SELREDEX.toggle.accounts.quicklogin"

    const val TOGGLE_ACCOUNTS_OTHER_USER_LOGIN = "$PACKAGE_NAME_SELREDEX.toggle.accounts.otheruserlogin"

    const val TOGGLE_ACCOUNTS_RESET_QUICK_LOGIN = "$PACKAGE_NAME_SELREDEX.toggle.accounts.reset.quicklogin"

    /**
     * Resolves to "com.selredex.mobile.app.logout", the redesign-flag logout action.
     */
    const val TOGGLE_ACCOUNTS_LOGOUT = "$PACKAGE_NAME_SELREDEX.logout"

    const val RESELECT_HOME_ITEM = "$PACKAGE_NAME_SELREDEX.reselect.home"

    const val GUEST = "$PACKAGE_NAME_SELREDEX.login.guest"

    const val MILEAGE_TRACKER = "$PACKAGE_NAME_MILEAGE_TRACKER.tracking"
}
