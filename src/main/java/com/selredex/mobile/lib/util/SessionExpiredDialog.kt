/*
 * Shows a non-cancelable session-expired alert for a BaseActivity and keeps it in a shared
 * singleton field, so callers can check whether it is still on screen; the OK button is the only
 * way out and runs the caller's listener.
 */
package com.selredex.mobile.lib.util

import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity

object SessionExpiredDialog {
    var dialog: AlertDialog? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    @JvmStatic
    @JvmOverloads
    fun show(
        activityContext: BaseActivity,
        message: String = activityContext
            .getResourceProvider()
            .getString(R.string.session_expired_inactivity_msg),
        sessionExpiredDialogListener: SessionExpiredDialogListener
    ) {
        val resourceProvider = activityContext.getResourceProvider()
        // The stored reference is overwritten on each call, so isShowing reports only the most
        // recent dialog.
        dialog = AlertDialog.Builder(activityContext)
            .setTitle(resourceProvider.getString(R.string.session_expired_title))
            .setMessage(message)
            .setPositiveButton(resourceProvider.getString(R.string.ok_alert_action)) { _, _ ->
                sessionExpiredDialogListener.onDismiss()
            }
            .setCancelable(false)
            .create()

        dialog?.show()
    }
}
