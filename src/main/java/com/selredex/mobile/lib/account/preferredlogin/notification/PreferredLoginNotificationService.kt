package com.selredex.mobile.lib.account.preferredlogin.notification

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory

interface PreferredLoginNotificationService {
    /**
     * Shows a dialog asking user if they want to update their preferred account
     *
     * @param context the calling context
     * @param onPositiveListener the callback method to complete the preferred login
     * @param onDismissListener the callback to be called when the dialog is dismissed
     */
    fun showNotification(
        context: Context,
        onPositiveListener: () -> Unit,
        onDismissListener: () -> Unit
    )

    /**
     * Clears the currently set dialog.
     *
     * Useful for clearing the dialog before showing a new dialog
     */
    fun clearPreferredLoginNotificationDialog()

    /**
     * Method to tell the storage that the notification was already shown once, and therefore should not be shown again
     */
    fun didShowNotification()

    companion object {
        // Each call builds a new dialog builder bound to this context, so pass a context that can
        // show dialogs.
        fun createInstance(context: Context): PreferredLoginNotificationService {
            val builder = AlertDialog.Builder(context)

            val preferredLoginStorage: PreferredLoginStorage =
                PreferredLoginStorageFactory.getInstance(context)

            val quickLoginStorage: QuickLoginStorage =
                QuickLoginStorageFactory.getInstance(context)

            // The builder and both storages are handed to the dialog service, which decides
            // whether to show the notification.
            return PreferredLoginNotificationDialogService(
                builder, preferredLoginStorage, quickLoginStorage
            )
        }
    }
}
