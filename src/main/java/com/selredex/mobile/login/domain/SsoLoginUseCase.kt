/*
 * Chooses the SSO look-up by account type and returns its answer together with the user name.
 * LoginViewModel calls it for the first submit, on the IO dispatcher, and opens the SSO page or
 * asks for the password depending on the result.
 */
package com.selredex.mobile.login.domain

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.login.data.SsoService

/**
 * Asks the server whether the user signs in through SSO. A non-empty [SsoCheckResult.url] is the
 * SSO page to open; an empty one means the form goes on to the password.
 */
class SsoLoginUseCase(private val ssoService: SsoService) {

    data class SsoCheckResult(val url: String, val username: String)

    /**
     * MSS uses the client look-up with the client code. Any other account type uses the employee
     * look-up.
     */
    fun login(credentials: LoginCredentials, accountType: AccountType): SsoCheckResult {
        val url = if (accountType == AccountType.MSS) {
            ssoService.findClientSsoUrl(credentials.clientCode, credentials.username)
        } else {
            ssoService.findEssSsoUrl(credentials.username)
        }
        /**
         * The user name is carried along so that handleSsoActivityResult can fall back on it when
         * the SSO page returns none.
         */
        return SsoCheckResult(url, credentials.username)
    }
}
