/*
 * Shows an indefinite snackbar on the fragment's root view, and it stays until it is dismissed. A
 * fragment that has no view shows nothing and never calls onRestart.
 */
package com.selredex.mobile.lib.extensions

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R

/** Tells the user a downloaded update is ready; its Restart action calls [onRestart]. */
fun Fragment.notifyUserForCompleteUpdate(onRestart: () -> Unit) {
    val view = view ?: return
    Snackbar.make(view, getResourceProvider().getString(R.string.settings_update_downloaded_message), Snackbar.LENGTH_INDEFINITE)
        .setAction(getResourceProvider().getString(R.string.settings_update_restart_action)) { onRestart() }
        .show()
}
