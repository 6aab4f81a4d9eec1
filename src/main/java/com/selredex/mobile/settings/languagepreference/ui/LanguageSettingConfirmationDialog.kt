/*
 * Builds a cancelable confirmation alert for a language change whose title, message and button
 * labels all come from the resource provider. OK runs the caller's onConfirm, and Cancel only
 * dismisses the dialog.
 */
package com.selredex.mobile.settings.languagepreference.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R

class LanguageSettingConfirmationDialog(
    context: Context,
    onConfirm: () -> Unit
) : AlertDialog(context) {
    init {
        setTitle(
            context.getResourceProvider().getString(R.string.settings_language_alert_title)
        )
        setMessage(
            context.getResourceProvider().getString(R.string.dialog_title_language_preference)
        )
        // This handler only calls onConfirm; AlertDialog then dismisses itself, which fires any
        // dismiss listener the caller set.
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getResourceProvider().getString(R.string.ok_alert_action)
        ) { _, _ ->
            onConfirm()
        }
        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getResourceProvider().getString(R.string.cancel)
        ) { dialog, _ ->
            dialog.dismiss()
        }
        // Back press and outside taps close the dialog without running onConfirm.
        setCancelable(true)
    }
}
