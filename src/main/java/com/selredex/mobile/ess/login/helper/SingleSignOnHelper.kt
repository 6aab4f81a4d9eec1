/*
 * Validates single sign-on input per account type and builds the missing-field error shown when
 * validation fails. Both methods cover ESS and MSS with when expressions that have no else branch.
 */
package com.selredex.mobile.ess.login.helper

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.exception.MissingLoginFieldsException
import com.selredex.mobile.esslib.auth.ClientCredentials
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.models.AccountType

class SingleSignOnHelper {

  companion object {
    const val SSO_LOGIN: Int = 4
    const val SSO_URL_EXTRA: String = "sso_url"
    const val SSO_USERNAME_EXTRA: String = "username"

    fun areSsoFieldsValid(accountType: AccountType, credentials: Credentials): Boolean {
      return when (accountType) {
        AccountType.ESS -> credentials.username.isNotEmpty()
        // MSS needs both a username and a client code. The caller must pass ClientCredentials
        // here, because the cast throws for any other Credentials.
        AccountType.MSS -> credentials.username.isNotEmpty() &&
                (credentials as ClientCredentials).clientcode.isNotEmpty()
      }
    }

    fun getErrorDetails(accountType: AccountType): MissingLoginFieldsException {
      return when (accountType) {
        AccountType.ESS ->
          MissingLoginFieldsException(R.string.username_empty_title, R.string.username_empty_text)
        AccountType.MSS ->
          MissingLoginFieldsException(
            R.string.multiple_mandatory_fields,
            R.string.cl_fields_empty_text
          )
      }
    }
  }

}
