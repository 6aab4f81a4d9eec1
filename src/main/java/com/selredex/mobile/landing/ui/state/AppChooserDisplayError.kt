/*
 * Mutable error holder with message, type and optional intent; defaults mean no error.
 */
package com.selredex.mobile.landing.ui.state

import android.content.Intent

class AppChooserDisplayError(
    var errorMessage: String = "",
    var errorType: AppChooserDisplayErrorType = AppChooserDisplayErrorType.ERROR_DEFAULT_VALUE_NOT_AN_ERROR_MESSAGE,
    var errorIntent: Intent? = null
)
