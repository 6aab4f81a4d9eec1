package com.selredex.mobile.lib.navigation.data.navigator.model

import com.selredex.mobile.lib.models.AccountType
import java.io.Serializable

/**
 * What the login screen is told when it is opened: the account type to show, the session it
 * replaces, and the notices it should give (locale change, setting reset, quick login warnings).
 */
data class LoginNavigationDetail(
    val sessionType: AccountType? = null,
    val accountType: AccountType? = null,
    val isDeviceLocaleChanged: Boolean = false,
    val showSystemLocaleMismatched: Boolean = false,
    val isFromUserSetting: Boolean = false,
    val accountTypeWarning: AccountType? = null,
    val autoLoginWarning: Boolean = false,
    val goToMainActivity: Boolean = false,
    val restartAppFlow: Boolean = false,
) : Serializable
