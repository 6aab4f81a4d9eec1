/*
 * Shows a non-cancelable dialog built from the injected AlertDialog.Builder and clears the storage
 * flag when the dialog is dismissed, so later calls show nothing. showNotification builds and
 * shows the dialog; clearPreferredLoginNotificationDialog closes the one last shown.
 */
package com.selredex.mobile.lib.account.preferredlogin.notification

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.resources.R

/**
 * The preferred-login awareness note as a dialog, shown until the user has seen it once (the flag
 * is kept by the preferred login storage).
 */
class PreferredLoginNotificationDialogService(
    private val builder: AlertDialog.Builder,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val quickLoginStorage: QuickLoginStorage,
) : PreferredLoginNotificationService {

    /**
     * The dialog last shown, kept so it can be closed later; null after clearing.
     */
    private var dialog: AlertDialog? = null

    override fun showNotification(context: Context, onPositiveListener: () -> Unit, onDismissListener: () -> Unit) {
        // Returns without showing anything once the storage says the note has been seen.
        if (!preferredLoginStorage.shouldShowNotification()) return
        val resourceProvider = context.getResourceProvider()
        // The message is formatted with the quick-login method, or with an empty string when no
        // quick-login data is stored. Either button also dismisses an AlertDialog, so the dismiss
        // listener marks the note as seen whichever choice is made. The back key cannot close it
        // because cancelable is false.
        dialog = builder
            .setTitle(resourceProvider.getString(R.string.awareness_notification_title))
            .setMessage(resourceProvider.getString(R.string.awareness_notification_message, quickLoginStorage.quickLogin?.method ?: ""))
            .setCancelable(false)
            .setPositiveButton(resourceProvider.getString(R.string.awareness_notification_positive_action)) { _, _ -> onPositiveListener() }
            .setNegativeButton(resourceProvider.getString(R.string.dismiss)) { _, _ -> onDismissListener() }
            .setOnDismissListener { didShowNotification() }
            .show()
    }

    override fun clearPreferredLoginNotificationDialog() {
        // Dismissing a showing dialog runs its dismiss listener, so the note is marked as seen
        // here too.
        dialog?.dismiss()
        dialog = null
    }

    override fun didShowNotification() {
        preferredLoginStorage.setShouldShowNotification(false)
    }
}
