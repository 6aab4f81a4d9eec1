/*
 * Wraps a fused location client in coroutine helpers and start/stop calls for location updates.
 * awaitLastLocation first tries the cached last location and accepts it only when its age is under
 * a configured maximum; otherwise it falls back to locationFromCallback, which requests one
 * high-accuracy update and resumes with the most accurate fix or Unavailable. Continuous updates
 * use the same request builder with a one-second interval, and the caller starts and stops them
 * with the same callback. Continuations are reached through weak references, and cancelling the
 * caller cancels the launched jobs.
 */
package com.selredex.mobile.lib.web.data.util

import android.location.Location
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.debugtools.locallog.LocalLogHelper
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.web.domain.models.WebLocationResult
import com.selredex.mobile.lib.web.domain.models.getNativeLocationConfig
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

private const val CONTINUOUS_LOCATION_REQUEST_INTERVAL_FOR_UPDATES = 1000L
private const val SPURT_LOCATION_REQUEST_INTERVAL_FOR_UPDATES = 10000L
private const val LOCATION_FASTEST_INTERVAL = 1000L
private const val NUMBER_OF_LOCATION_UPDATES = 1
/**
 * Divisor that turns elapsed-realtime nanoseconds into whole seconds in isLatest.
 */
private const val NANO_TO_SECONDS = 1_000_000_000

object FusedLocationProviderUtil {

    suspend fun FusedLocationProviderClient.awaitLastLocation(): WebLocationResult {
        // Holds the job launched for the fallback request so the cancellation handler can cancel
        // it; it stays null when the cached location is accepted.
        var locationCallbackJob: CoroutineContext? = null
        return suspendCancellableCoroutine { continuation ->
            val continuationWeakReference = WeakReference(continuation)
            try {
                lastLocation.addOnCompleteListener { locTask ->
                    if (locTask.isSuccessful && locTask.result != null && locTask.result.isLatest()) {
                        // Reached only when the task succeeded, returned a non-null location and
                        // isLatest holds for it.
                        continuationWeakReference.get()?.resume(WebLocationResult.Success(locTask.result!!))
                        return@addOnCompleteListener
                    }

                    // Last known location is missing or stale: request a fresh one-shot update instead
                    locationCallbackJob = continuation.context.run {
                        // Launched in the caller's coroutine context so locationFromCallback can
                        // suspend; the outer continuation resumes with whatever it returns, either
                        // Success or Unavailable.
                        CoroutineScope(this).launch {
                            continuationWeakReference.get()?.resume(
                                locationFromCallback()
                            )
                        }
                    }
                }
            } catch (exception: Exception) {
                // Catches only exceptions thrown while registering the listener; exceptions raised
                // inside the listener are not caught here.
                continuation.resumeWithException(exception)
            }
            // Registered after the listener is added, so if cancellation fires before the fallback
            // is launched, locationCallbackJob is still null and nothing is cancelled.
            continuation.invokeOnCancellation {
                locationCallbackJob?.cancel()
            }

        }
    }

    fun FusedLocationProviderClient.startLocationUpdates(locationCallback: LocationCallback) {
        LocalLogHelper.saveLocalLog("App requested location updates")
        getLogger().atInternalAndExternalAudit().log(AppBehaviorLogEvent.Ess.startLocationUpdatesRequest())
        // Uses the continuous request: high accuracy, a 1000 ms interval and no limit on the
        // number of updates.
        this.requestLocationUpdates(getLocationRequest(), locationCallback, null)
    }
    fun FusedLocationProviderClient.stopLocationUpdates(
        locationCallback: LocationCallback
    ) {
        LocalLogHelper.saveLocalLog("App removed location updates")
        // Must receive the same callback instance that was passed to startLocationUpdates, or the
        // updates keep running.
        this.removeLocationUpdates(locationCallback)
    }
    private suspend fun FusedLocationProviderClient.locationFromCallback(): WebLocationResult {
        return suspendCancellableCoroutine<WebLocationResult> { continuation ->
            val continuationWeakReference = WeakReference(continuation)
            val updatesCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    super.onLocationResult(result)
                    // Removes the callback on the first result so that later results cannot resume
                    // the continuation a second time.
                    removeLocationUpdates(this)
                    // A LocationResult may carry several fixes; the one with the smallest accuracy
                    // radius is chosen.
                    val location = getHighAccuracyLocation(result)

                    if (location == null) {
                        continuationWeakReference.get()
                            ?.resume(WebLocationResult.Unavailable)
                        return
                    }
                    continuationWeakReference.get()
                        ?.resume(WebLocationResult.Success(location))
                }
            }
            val job = continuation.context.run {
                CoroutineScope(this).launch {
                    // Requests at most one update with a 10000 ms interval, delivered on the main
                    // looper.
                    requestLocationUpdates(
                        getLocationRequest(
                            NUMBER_OF_LOCATION_UPDATES,
                            SPURT_LOCATION_REQUEST_INTERVAL_FOR_UPDATES
                        ),
                        updatesCallback,
                        Looper.getMainLooper()
                    ).addOnFailureListener {
                        // A failed request resumes the caller with Unavailable instead of
                        // throwing.
                        continuationWeakReference.get()?.resume(WebLocationResult.Unavailable)
                    }
                }
            }
            continuation.invokeOnCancellation {
                job.cancel()
            }

        }
    }



    /**
     * With the defaults this builds the continuous request; a non-null numUpdates caps the count
     * through setMaxUpdates. The minimum interval is 1000 ms in both cases.
     */
    private fun getLocationRequest(
        numUpdates: Int? = null,
        updateInterval: Long = CONTINUOUS_LOCATION_REQUEST_INTERVAL_FOR_UPDATES
    ): LocationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, updateInterval).apply {
        numUpdates?.let {
            setMaxUpdates(it)
        }
        setMinUpdateIntervalMillis(LOCATION_FASTEST_INTERVAL)
    }.build()
    private fun getHighAccuracyLocation(locationsList: LocationResult): Location? {
        // Null entries rank as infinitely inaccurate, so one is picked only when nothing better is
        // available; an empty list yields null.
        return locationsList.locations.minByOrNull {
            it?.accuracy ?: Float.POSITIVE_INFINITY
        }
    }
    private fun Location.isLatest(): Boolean {
        val currentElapsedTime = SystemClock.elapsedRealtimeNanos()
        val locationElapsedTime = this.elapsedRealtimeNanos
        // Integer division truncates to whole seconds. For example, 4.9e9 ns gives an age of 4, so
        // with a configured maximum of 5 that fix still counts as latest.
        val age = (currentElapsedTime - locationElapsedTime) / NANO_TO_SECONDS
        return age < getNativeLocationConfig(RuntimeBehavior).timeClockLocationMaxAgeInSeconds
    }
}
