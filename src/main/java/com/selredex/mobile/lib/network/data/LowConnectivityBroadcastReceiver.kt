/*
 * Reacts to broadcasts that carry a low_connectivity boolean. When the flag is true, it shows the
 * no-network alert with the low-connectivity message on the current activity. When the flag is
 * false or missing, it dismisses that alert, and a null intent is ignored.
 */
package com.selredex.mobile.lib.network.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selredex.mobile.lib.network.R
import com.selredex.mobile.lib.util.lifecycle.CurrentActivityMonitorLifecycleCallback

class LowConnectivityBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val lowConnectivityKey = "low_connectivity"
    }

    private val networkHelper = NoNetworkAlertHelper()

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            if (intent.getBooleanExtra(lowConnectivityKey, false)) {
                // When the helper reports offline compatibility, no alert is shown; the dismiss
                // branch below has no such check.
                if (!networkHelper.isOfflineCompatible()) {
                    NetworkAlertUtil.showNoNetworkAlert(
                        CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity(),
                        messageRes = R.string.low_network_connectivity_message)
                }
            } else {
                NetworkAlertUtil.dismissNoNetworkAlert(
                    CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity())
            }
        }
    }
}
