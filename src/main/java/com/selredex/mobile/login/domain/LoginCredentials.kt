/*
 * Holds the login form's values, as LoginActivity reads them. LoginViewModel calls validate before
 * any network step. It passes withPassword as false for the SSO step and true for the password
 * step, and turns the exception's field into a message.
 */
package com.selredex.mobile.login.domain

import com.selredex.mobile.lib.models.AccountType

/**
 * What the login form holds. [validate] throws [MissingLoginFieldsException] naming the first
 * empty field the login needs: the SSO look-up needs the user name (and the client code), the
 * password login also the password (and the employee PIN).
 */
data class LoginCredentials(
    val username: String,
    val password: String = "",
    val pin: String = "",
    val clientCode: String = "",
) {
    fun validate(accountType: AccountType, withPassword: Boolean) {
        val isClient = accountType == AccountType.MSS
        // The order of the branches decides which field is reported when several are empty. For
        // example, a client with no code and no user name gets CLIENT_CODE.
        when {
            isClient && clientCode.isBlank() -> throw MissingLoginFieldsException(MissingLoginFieldsException.Field.CLIENT_CODE)
            username.isBlank() -> throw MissingLoginFieldsException(MissingLoginFieldsException.Field.USERNAME)
            // The password and PIN use isEmpty, not isBlank, so a value of only spaces passes
            // these checks.
            withPassword && password.isEmpty() -> throw MissingLoginFieldsException(MissingLoginFieldsException.Field.PASSWORD)
            withPassword && !isClient && pin.isEmpty() -> throw MissingLoginFieldsException(MissingLoginFieldsException.Field.PIN)
        }
    }

    /**
     * The field's name also becomes the exception message.
     */
    class MissingLoginFieldsException(val field: Field) : Exception(field.name) {
        enum class Field { CLIENT_CODE, USERNAME, PASSWORD, PIN }
    }
}
