/*
 * Asks the lifecycle monitor for the screen currently in front. If there is none, or it does not
 * implement OfflineCompatible, isOfflineCompatible is false.
 */
package com.selredex.mobile.lib.network.data

import com.selredex.mobile.lib.networkbanner.interfaces.OfflineCompatible
import com.selredex.mobile.lib.util.lifecycle.CurrentActivityMonitorLifecycleCallback

/** Answers the connectivity callbacks about the screen the user currently sees. */
class NoNetworkAlertHelper : NetworkConnectivityManager.NetworkHelper {

    override fun isOfflineCompatible(): Boolean =
        CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity() is OfflineCompatible

    /** Nothing of its own to refresh: the manager refreshes the current screen when it is a NetworkHelper. */
    override fun refreshOnNetworkAvailability() {}
}
