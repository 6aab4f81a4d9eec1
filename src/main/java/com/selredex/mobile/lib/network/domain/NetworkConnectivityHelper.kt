/*
 * Each call reads the active network from the system ConnectivityManager, and nothing is cached,
 * so the answer holds for the moment of the call.
 */
package com.selredex.mobile.lib.network.domain

import android.content.Context
import android.net.ConnectivityManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Answers whether the device has a connected network right now.
 */
class NetworkConnectivityHelper @Inject constructor(@ApplicationContext private val context: Context) {

    fun isOnline(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing ConnectivityManager or no active network gives false, which counts as offline.
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun isNotOnline(): Boolean = !isOnline()
}
