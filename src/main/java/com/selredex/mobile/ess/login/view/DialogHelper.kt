/*
 * Builds the login alert as a non-cancelable AlertDialog.Builder. The resource-id overload
 * resolves its strings and delegates to the string overload, which applies fallback text and wires
 * the optional callbacks. The builder is returned unshown, so the caller must create or show it.
 */
package com.selredex.mobile.ess.login.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.ess.R

object DialogHelper {
    fun getLoginAlert(
        context: Context, title: Int, message: Int,
        onPositiveListener: (() -> Unit)? = null, onNegativeListener: (() -> Unit)? = null, onDismissListener: (() -> Unit)? = null,
    ): AlertDialog.Builder {
        // getString throws if either id names no string resource.
        return getLoginAlert(context,
            context.getString(title),
            context.getString(message),
            onPositiveListener,
            onNegativeListener,
            onDismissListener)
    }

    fun getLoginAlert(
        context: Context, title: String = "", message: String = "",
        onPositiveListener: (() -> Unit)? = null, onNegativeListener: (() -> Unit)? = null, onDismissListener: (() -> Unit)? = null,
    ): AlertDialog.Builder {
        // Empty text, including the defaults, falls back, so a call with no strings shows the
        // login-failed title and the unexpected-error message.
        val alertTitle = if (title.isEmpty()) {
            context.getString(R.string.login_failed)
        } else {
            title
        }
        val alertMessage = if (message.isEmpty()) {
            context.getString(R.string.error_unexpected)
        } else {
            message
        }

        val builder = AlertDialog.Builder(context)
        with(builder) {
            // Non-cancelable means back presses and outside taps do not close it, and the dismiss
            // callback still fires on every dismissal.
            setTitle(alertTitle)
                .setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    if (onPositiveListener != null) {
                        onPositiveListener()
                        dialog.dismiss()
                    }
                }
                .setOnDismissListener { onDismissListener?.invoke() }
            // The negative button exists only when a listener is given.
            if (onNegativeListener != null) {
                setNegativeButton(R.string.no) { _, _ -> onNegativeListener() }
            }
        }
        return builder
    }
}
