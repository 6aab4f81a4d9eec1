/*
 * Kinds of chooser errors; the last value is a default that marks no error.
 */
package com.selredex.mobile.landing.ui.state

enum class AppChooserDisplayErrorType {

    ERROR_UNABLE_TO_SWITCH_ACCOUNT,

    ERROR_QUICK_LOGIN_AUTH_EXCEPTION_ERROR,

    ERROR_NO_CONNECTION,

    INVALID_PASSWORD,

    ERROR_DEFAULT_VALUE_NOT_AN_ERROR_MESSAGE
}
