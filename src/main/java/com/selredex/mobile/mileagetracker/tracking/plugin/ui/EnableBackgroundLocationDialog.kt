/*
 * Builds a dialog with a title, an instructions message and a single OK button, with
 * setCancelable(false) applied; pressing OK calls the supplied requester and then dismisses the
 * dialog.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin.ui

import android.content.Context

import com.selredex.mobile.lib.view.dialog.SelredexDialog
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.tracking.plugin.location.PermissionsRequester

class EnableBackgroundLocationDialog {

    fun show(context: Context, permissionsRequester: PermissionsRequester) {
        val dialog = SelredexDialog(context).apply {
            setCancelable(false)
            setTitle(context.getString(R.string.location_permissions))
            setMessage(context.getString(R.string.location_permissions_instructions))
            // The requester is called before dismiss, so the request starts while the dialog is
            // still shown.
            setPositiveButton(context.getString(android.R.string.ok)) { dialog, _ ->
                permissionsRequester.requestPermission()
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
