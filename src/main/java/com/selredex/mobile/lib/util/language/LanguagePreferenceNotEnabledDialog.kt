/*
 * Shows a one-time, non-cancelable language-restriction notice, using a private SharedPreferences
 * flag to record that it was shown so later calls return null without building a dialog. Strings
 * are resolved against localizedContext, which may differ from the activity context that hosts the
 * dialog, and the flag is read and written through localizedContext's preferences.
 */
package com.selredex.mobile.lib.util.language

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R

object LanguagePreferenceNotEnabledDialog {

    private fun getSharedPreference(context: Context): SharedPreferences =
        context.getSharedPreferences(
            "AppLanguagePreference",
            Context.MODE_PRIVATE
        )

    /**
     * Method used to show Language preference restriction alert dialog
     *
     */
    fun showDialogIfRequired(
        activityContext: Context,
        localizedContext: Context = activityContext
    ): AlertDialog? {
        // A missing flag defaults to false, so the first call shows the dialog.
        val isDisplayed =
            getSharedPreference(localizedContext).getBoolean(LanguagePreference_Is_Displayed, false)
        if (!isDisplayed) {
            val resourceProvider = activityContext.getResourceProvider()
            val dialog = AlertDialog.Builder(activityContext)
                .setTitle(
                    resourceProvider.getString(
                        localizedContext,
                        R.string.settings_language_alert_title
                    )
                )
                .setMessage(
                    resourceProvider.getString(
                        localizedContext,
                        R.string.dialog_title_language_preference_restriction
                    )
                )
                .setCancelable(false)
                .setPositiveButton(
                    resourceProvider.getString(
                        localizedContext,
                        R.string.ok_alert_action
                    )
                ) { dI, _ ->
                    dI.dismiss()
                }
                .create().apply {
                    // The flag is committed synchronously when the dialog is created, before show,
                    // so it counts as displayed even if the user never taps OK.
                    getSharedPreference(localizedContext).edit()
                        .putBoolean(LanguagePreference_Is_Displayed, true)
                        .commit()
                }
            dialog.show()
            return dialog
        }
        // Null tells the caller that nothing was shown.
        return null
    }
}
