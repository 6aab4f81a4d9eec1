/*
 * Wraps LocationManager so callers can check for a usable provider and start or stop location
 * updates for a listener, preferring GPS over the network provider.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin.location

import android.annotation.SuppressLint
import android.location.LocationListener
import android.location.LocationManager

/** The device's location through the platform LocationManager (GPS, or the network when GPS is off). */
class AndroidLocationProviderService(private val locationManager: LocationManager) {

    fun hasLocationEnabled(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    /** Callers hold the location permissions (LocationPermissionsHelper). */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(listener: LocationListener) {
        // GPS is picked whenever it is enabled; otherwise the network provider is used, even if it
        // is off too.
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
        // A minimum distance of 0 leaves the 1000 ms interval as the only limit on updates.
        locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, listener)
    }

    fun removeLocationUpdates(listener: LocationListener) = locationManager.removeUpdates(listener)

    private companion object {
        const val UPDATE_INTERVAL_MS = 1000L
    }
}
