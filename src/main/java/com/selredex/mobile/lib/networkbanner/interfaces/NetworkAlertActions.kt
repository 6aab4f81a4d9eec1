/*
 * Both methods take nothing and return nothing, so a screen reports no outcome back through this
 * interface.
 */
package com.selredex.mobile.lib.networkbanner.interfaces

/**
 * What a screen does when the no-network alert asks: try again once the network is back, or
 * take the alert away.
 */
interface NetworkAlertActions {
    fun retryOnNetworkAvailability()

    fun dismissAlert()
}
