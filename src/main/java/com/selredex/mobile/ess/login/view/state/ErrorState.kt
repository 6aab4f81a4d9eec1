/*
 * Immutable description of an error to show, with empty title and message, no toast and no action
 * intent by default.
 */
package com.selredex.mobile.ess.login.view.state

import android.content.Intent

data class ErrorState(
        val title: String = "",
        val message: String = "",
        val isToast: Boolean = false,
        val errorActionIntent: Intent? = null)
