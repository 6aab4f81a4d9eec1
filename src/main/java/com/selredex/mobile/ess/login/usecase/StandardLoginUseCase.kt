/*
 * Runs a credential login after local checks. Credentials with an empty field or a PIN under the
 * valid length are rejected first, then AuthenticatorFactory builds the verifier for the account
 * type and its login is called. Success returns AuthenticationResult(true, "", ""), and an
 * AuthException becomes a failed result with its error code and message. The exception is error
 * code CRMF, which is thrown as MssNotAvailableException instead.
 */
package com.selredex.mobile.ess.login.usecase

import android.content.Context

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.authenticate.AuthenticatorFactory
import com.selredex.mobile.ess.login.exception.MissingLoginFieldsException
import com.selredex.mobile.ess.login.exception.MssNotAvailableException
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.ess.login.model.AuthenticationResult
import com.selredex.mobile.esslib.auth.AuthException
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType

class StandardLoginUseCase(private val context: Context, private val authenticatorFactory: AuthenticatorFactory) {

    fun login(credentials: Credentials, accountType: AccountType): AuthenticationResult {
        if (credentials.hasEmptyField() || credentials.isPinUnderValidLength()) {
            // Empty fields take precedence, so when both checks fail the account-specific
            // LoginHelper error is thrown rather than the PIN-length one.
            if (credentials.hasEmptyField()) {
                throw LoginHelper.getErrorDetails(accountType)
            } else if (credentials.isPinUnderValidLength()) {
                throw MissingLoginFieldsException(
                    R.string.pin_under_valid_length_title,
                    R.string.pin_under_valid_length_message)
            }
            throw Exception()
        }

        return try {
            // A new verifier is created on every login call, chosen by the account type.
            val credentialVerifier = authenticatorFactory.createInstance(context, accountType)
            credentialVerifier.login(credentials)
            AuthenticationResult(true, "", "")
        } catch (ae: AuthException) {
            when (ae.errorCode) {
                "CRMF" -> throw MssNotAvailableException(ae.message)
                else -> AuthenticationResult(false, ae.errorCode, ae.message)
            }
        }
    }
}
