package com.selredex.mobile.login.data

import com.selredex.mobile.lib.models.AccountType

/** The SSO look-up: an employee by user name, a client user by client code and user name. */
class SsoService(private val loginService: LoginService) {
    fun findEssSsoUrl(user: String): String = loginService.findSsoUrl(AccountType.ESS, user, null)

    fun findClientSsoUrl(clientCode: String, user: String): String =
        loginService.findSsoUrl(AccountType.MSS, user, clientCode)
}
