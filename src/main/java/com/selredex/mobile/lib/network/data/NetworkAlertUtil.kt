package com.selredex.mobile.lib.network.data

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R
import javax.inject.Inject

/** The no-network alert: one at a time, over the given screen. */
class NetworkAlertUtil @Inject constructor() {

    /** The alert over [activity], whether or not the screen has a session ([hasSession]) to keep. */
    fun showNoNetworkAlert(activity: Activity, hasSession: Boolean) {
        showNoNetworkAlert(activity, if (hasSession) R.string.error_network_connection else R.string.error_network_connection_no_session)
    }

    companion object {
        private var alert: AlertDialog? = null

        @JvmStatic
        fun showNoNetworkAlert(activity: Activity?, @StringRes messageRes: Int = R.string.error_network_connection) {
            if (activity == null || activity.isFinishing || alert?.isShowing == true) return
            alert = AlertDialog.Builder(activity)
                .setMessage(activity.getResourceProvider().getString(messageRes))
                .setPositiveButton(activity.getResourceProvider().getString(R.string.ok_alert_action), null)
                .show()
        }

        @JvmStatic
        fun dismissNoNetworkAlert(activity: Activity?) {
            if (activity != null) alert?.takeIf { it.isShowing }?.dismiss()
            alert = null
        }
    }
}
