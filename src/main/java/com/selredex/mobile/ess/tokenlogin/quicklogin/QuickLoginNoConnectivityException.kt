package com.selredex.mobile.ess.tokenlogin.quicklogin

import com.selredex.mobile.lib.auth.token.domain.model.LoginToken
import com.selredex.mobile.lib.account.domain.model.Account

/**
 * This exception is for quick login when there is no connectivity.
 *
 * @property account the associated account class
 * @property loginToken the associated login token
 */
class QuickLoginNoConnectivityException(val account: Account, val loginToken: LoginToken) : Exception()
