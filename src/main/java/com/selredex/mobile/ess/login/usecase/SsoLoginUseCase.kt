/*
 * Decides whether a user signs in through single sign-on. login first validates the credential
 * fields, then asks SsoService for an SSO URL by username, adding the client code for MSS
 * accounts. A non-empty URL becomes an SsoCheckResult carrying the URL and username, and anything
 * else becomes the no-argument SsoCheckResult. Failures during the lookup are logged at ERROR
 * level and then rethrown, so the caller still receives every exception.
 */
package com.selredex.mobile.ess.login.usecase

import com.selredex.mobile.ess.login.helper.SingleSignOnHelper
import com.selredex.mobile.ess.login.model.SsoCheckResult
import com.selredex.mobile.ess.service.SsoService
import com.selredex.mobile.esslib.auth.ClientCredentials
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.logging.ErrorLogger

class SsoLoginUseCase(private val ssoService: SsoService) {

    fun login(credentials: Credentials, accountType: AccountType): SsoCheckResult {
        return try {
            // Invalid fields throw the helper's account-specific error before any service call,
            // and the catch below rethrows it as is without logging.
            if (!SingleSignOnHelper.areSsoFieldsValid(accountType, credentials)) {
                throw SingleSignOnHelper.getErrorDetails(accountType)
            }
            getSsoCheckResult(credentials, accountType)
        } catch (e: Exception) {
            throw e
        }
    }

    private fun getSsoCheckResult(credentials: Credentials, accountType: AccountType): SsoCheckResult {
        return try {
            val username = credentials.username
            val ssoUrl = getSsoUrl(credentials, username, accountType)
            handleSsoCheckResult(ssoUrl, username)
        } catch (e: Exception) {
            // Only lookup failures reach this log; field-validation errors are thrown before this
            // method runs.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    private fun getSsoUrl(
        credentials: Credentials,
        username: String?,
        accountType: AccountType
    ): String? {
        return when (accountType) {
            AccountType.ESS -> ssoService.findEssSsoUrl(username)
            AccountType.MSS -> {
                // MSS logins must pass ClientCredentials; any other Credentials makes this cast
                // throw ClassCastException, which getSsoCheckResult logs and rethrows.
                val clientCode = (credentials as ClientCredentials).clientcode
                ssoService.findClientSsoUrl(clientCode, username)
            }
        }
    }

    // An empty result means the user has no SSO login configured
    private fun handleSsoCheckResult(ssoUrl: String?, username: String): SsoCheckResult {
        // Both null and "" fall to the no-argument result, and a URL of at least one character is
        // returned together with the username.
        return if (ssoUrl != null && ssoUrl.isNotEmpty()) {
            SsoCheckResult(ssoUrl, username)
        } else {
            SsoCheckResult()
        }
    }
}
