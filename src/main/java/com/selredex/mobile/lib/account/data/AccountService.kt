/*
 * Contract for exchanging a login token and device id for quick-login data.
 */
package com.selredex.mobile.lib.account.data

import com.selredex.mobile.lib.auth.token.domain.model.LoginToken

interface AccountService {
    fun migrate(token: LoginToken, deviceId: String): QuickLoginModel
}
