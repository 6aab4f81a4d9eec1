/*
 * Turns the callback-based one-shot location request into a suspending call that resumes exactly
 * once with a result.
 */
package com.selredex.mobile.lib.web.data.util

import android.content.Context
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.selredex.mobile.lib.web.domain.models.WebLocationResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One location fix for the page. Play services' fused location client (FusedLocationProviderUtil)
 * needs the Play services app, which this host has not: the fix comes from the platform's
 * LocationManager (its GPS provider, high accuracy as the fused request asks).
 */
class FusedLocationProviderClientHelper @Inject constructor(@ApplicationContext private val context: Context) {

    suspend fun awaitLocation(): WebLocationResult = suspendCancellableCoroutine { continuation ->
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val cancellation = CancellationSignal()
        // Cancelling the coroutine cancels the platform request through the signal.
        continuation.invokeOnCancellation { cancellation.cancel() }
        // The main executor makes the callback run on the main thread.
        LocationManagerCompat.getCurrentLocation(
            locationManager, LocationManager.GPS_PROVIDER, cancellation, ContextCompat.getMainExecutor(context)
        ) { location ->
            continuation.resume(location?.let { WebLocationResult.Success(it) } ?: WebLocationResult.Unavailable)
        }
    }
}
