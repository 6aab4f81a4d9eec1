/*
 * Contract for checking a stored account with a token; failures may surface as
 * QuickLoginAuthException.
 */
package com.selredex.mobile.shared.account.service

import com.selredex.mobile.lib.account.domain.model.Account

interface QuickLoginAuthenticateService {
    @Throws(QuickLoginAuthException::class)
    fun authenticate(token: String, account: Account): Boolean
}
