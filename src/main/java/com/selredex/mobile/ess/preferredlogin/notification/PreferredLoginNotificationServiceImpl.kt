package com.selredex.mobile.ess.preferredlogin.notification

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AlertDialog

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.settings.account.AccountSettingsActivity
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory

/**
 * Builds and displays a dialog that points the user to the preferred login settings.
 */
class PreferredLoginNotificationServiceImpl(private val context: Context) : PreferredLoginNotificationService {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Defaults to true in shouldShow, so the dialog appears until one of the setters writes false.
     */
    private val showNotificationKey = "showNotificationKey"

    override fun showNotification() {
        if (shouldShow()) {
            // The message includes the stored quick-login method, so quick-login storage must be
            // set up before the dialog is shown.
            val storage = QuickLoginStorageFactory.getInstance(context)
            val quickLogin = storage.quickLogin
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.awareness_notification_title)
            // Not cancelable, so the only ways out are the two buttons, and both mark the notice
            // as seen.
            builder.setCancelable(false)
            builder.setMessage(context.getString(R.string.awareness_notification_message, quickLogin.method))
            builder.setNegativeButton(R.string.dismiss) { di, _ ->
                di.dismiss()
                doNotShow()
            }
            builder.setPositiveButton(R.string.awareness_notification_postitive_action) { di, _ ->
                showAccountManagement()
                di.dismiss()
                doNotShow()
            }
            builder.show()
        }
    }

    /**
     * Writes the same flag as doNotShow, letting callers mark it seen without showing the dialog.
     */
    override fun didShowNotification() {
        sharedPreferences.edit()
                .putBoolean(showNotificationKey, false)
                .apply()
    }

    /**
     * Marks the user as having seen the notification so it will not show again.
     */
    private fun doNotShow() {
        sharedPreferences.edit()
                .putBoolean(showNotificationKey, false)
                .apply()
    }

    /**
     * Queries the Shared Preferences to see if we should show the dialog.
     */
    private fun shouldShow(): Boolean {
        return sharedPreferences.getBoolean(showNotificationKey, true)
    }

    /**
     * Turns the notification on or off based on the value passed to it.
     */
    override fun resetNotificationPreference(newValue: Boolean) {
        // Passing true makes the dialog show again on the next showNotification call.
        sharedPreferences.edit()
                .putBoolean(showNotificationKey, newValue)
                .apply()
    }

    private fun showAccountManagement() {
        // Started from the given context, which is usually an activity; a non-activity context
        // would need a new-task flag.
        val intent = Intent(context, AccountSettingsActivity::class.java)
        val bundle = Bundle()
        // This flag asks the settings screen to open directly on preferred login.
        bundle.putBoolean("showPreferredLoginFromLaunch", true)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    companion object {
        /**
         * This method provides a mechanism through which an instance of this Service can be
         * created.
         *
         * @param context The Context that can be used to resolve resources from.
         *
         * @return        Returns an instance of this class.
         */
        fun createInstance(context: Context): PreferredLoginNotificationService {
            return PreferredLoginNotificationServiceImpl(context)
        }
    }
}
