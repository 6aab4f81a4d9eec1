/*
 * Holds an account paired with its login token, both replaceable after construction.
 */
package com.selredex.mobile.lib.login.domain.model

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.auth.token.domain.model.LoginToken

class AccountToken(
    var account: Account,
    var loginToken: LoginToken
)
