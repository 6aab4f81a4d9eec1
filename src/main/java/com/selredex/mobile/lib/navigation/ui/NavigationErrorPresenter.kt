/*
 * Builds the dialog but does not show it; the caller calls show. The dialog cannot be cancelled by
 * back or an outside tap, so its OK button, which runs onAction, is the only way out.
 */
package com.selredex.mobile.lib.navigation.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R

/**
 * The alert a screen shows when it cannot go on; [onAction] runs when the user dismisses it.
 */
object NavigationErrorPresenter {
    fun getAlert(context: Context, onAction: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(context.getResourceProvider().getString(R.string.error))
            .setMessage(context.getResourceProvider().getString(R.string.navigation_error_message))
            .setPositiveButton(context.getResourceProvider().getString(R.string.ok_alert_action)) { _, _ -> onAction() }
            .setCancelable(false)
            .create()
}
