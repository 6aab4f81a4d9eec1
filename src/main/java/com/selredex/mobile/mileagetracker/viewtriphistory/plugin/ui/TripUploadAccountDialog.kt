/*
 * Asks the user to pick one stored account for uploading trips through a single-choice
 * AlertDialog. The accounts are read from token storage each time the dialog is shown. The tapped
 * index is kept in a local variable, and on OK the chosen account's display name is passed to the
 * ConfirmHandler. Cancel closes the dialog without calling the handler.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.plugin.ui

import android.app.AlertDialog
import android.content.Context
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorageFactory

class TripUploadAccountDialog(val context: Context) {

    fun showDialog(confirmHandler : ConfirmHandler) {
        // Defaults to the first account, so pressing OK without choosing uploads to it; with no
        // accounts OK uploads nothing.
        var selection = 0

        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.mileage_tracker_ess_account_upload_title))

        val tripAccountList = MileageTrackerTokenStorageFactory.createInstance().findAllTokens()

        val displayNameList = Array(tripAccountList.size, { "" })
        // Colons are shown as " - " only in the list; the handler still receives the unmodified
        // display name.
        tripAccountList.forEachIndexed { index, tripAccount ->
            displayNameList[index] = tripAccount.displayName.replace(":", " - ")
        }

        builder.setSingleChoiceItems(displayNameList, selection) { _, which -> selection = which }
        builder.setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
            tripAccountList.getOrNull(selection)?.let { confirmHandler.onConfirmUploadTrips(it.displayName) }
            dialog.dismiss()
        }

        builder.setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
            dialog.cancel()
        }

        builder.create().show()
    }

    interface ConfirmHandler {
        fun onConfirmUploadTrips(displayName : String)
    }
}
