/*
 * Checks a token against an account, returning a success flag; QuickLoginAuthException is declared
 * as a possible failure.
 */
package com.selredex.mobile.lib.account.data

import com.selredex.mobile.lib.account.domain.error.QuickLoginAuthException
import com.selredex.mobile.lib.account.domain.model.Account

interface QuickLoginAuthenticateService {
    @Throws(QuickLoginAuthException::class)
    fun authenticate(token: String, account: Account): Boolean
}
