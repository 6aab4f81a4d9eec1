/*
 * Watches cellular and Wi-Fi networks through ConnectivityManager callbacks and keeps a no-network
 * alert on the current activity in step with connectivity. After register, onAvailable dismisses
 * the alert and asks the current activity to refresh if it implements NetworkHelper. onLost and
 * onUnavailable show the alert unless the injected helper reports offline compatibility. The
 * isDismissed flag is set by the banner's own dismiss callback and cleared in onAvailable, so a
 * user-dismissed alert stays hidden until a network becomes available again.
 */
package com.selredex.mobile.lib.network.data

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest

import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.util.lifecycle.CurrentActivityMonitorLifecycleCallback

class NetworkConnectivityManager(
        private val connectivityManager: ConnectivityManager,
        private val networkHelper: NetworkHelper
) : ConnectivityManager.NetworkCallback() {

    private var isDismissed = false

    companion object Factory {

        @JvmStatic
        fun createInstance(connectivityManager: ConnectivityManager, networkHelper: NetworkHelper): NetworkConnectivityManager {
            return NetworkConnectivityManager(connectivityManager, networkHelper)
        }
    }

    fun register() {
        connectivityManager.registerNetworkCallback(getNetworkRequest(), this)
    }

    /**
     * Checks the current state directly instead of waiting for a callback. When disconnected it
     * goes through onUnavailable, so the offline-compatibility and dismissed checks still apply.
     */
    fun checkForNetwork() {
        if (isConnected()) {
            dismissNoNetworkAlert()
        } else {
            onUnavailable()
        }
    }

    /**
     * Connected only if there is an active network and its NetworkInfo reports connected; no
     * active network counts as disconnected.
     */
    private fun isConnected(network: Network? = null) : Boolean {
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }

    override fun onAvailable(network: Network) {
        if (isConnected(network)) {
            isDismissed = false
            dismissNoNetworkAlert()
            refreshOnNetworkAvailability()
        }
    }

    override fun onUnavailable() {
        if (!networkHelper.isOfflineCompatible()) {
            // Any exception from showing the alert is logged and not rethrown out of the network
            // callback.
            try {
                showNoNetworkAlert()
            } catch (exception: Exception) {
                ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
            }
        }
    }

    override fun onLost(network: Network) {
        // Losing one network does not mean being offline: if Wi-Fi is lost while cellular stays
        // active, isConnected is true and no alert is shown.
        if (!isConnected()) {
            onUnavailable()
        }
        super.onLost(network)
    }

    private fun showNoNetworkAlert() {
        if(isDismissed) { return }

        NetworkAlertUtil.showNoNetworkAlert(
            CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity(),
            onDismiss = ::dismissBannerCallback)
    }

    private fun dismissNoNetworkAlert() {
        try {
            NetworkAlertUtil.dismissNoNetworkAlert(
                CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity())
        } catch (exception: Exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    private fun dismissBannerCallback() {
        this.isDismissed = true
    }

    private fun refreshOnNetworkAvailability() {
        CurrentActivityMonitorLifecycleCallback.instance.getCurrentActivity()?.let {
            // Only activities that implement NetworkHelper are refreshed; other activities and a
            // null current activity are skipped.
            if (it is NetworkHelper) {
                it.refreshOnNetworkAvailability()
            }
        }
    }

    /**
     * Transport types added to one request match a network that has any of them, so callbacks
     * cover both cellular and Wi-Fi.
     */
    private fun getNetworkRequest(): NetworkRequest {
        return NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
    }

    interface NetworkHelper {
        fun isOfflineCompatible(): Boolean
        fun refreshOnNetworkAvailability()
    }
}
