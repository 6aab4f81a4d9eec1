/*
 * Callback the session-expired alert runs when its OK button is pressed.
 */
package com.selredex.mobile.lib.util

fun interface SessionExpiredDialogListener {
    fun onDismiss()
}
