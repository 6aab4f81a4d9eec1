/*
 * Each helper is made through the assisted Factory and installs itself as the interface's handler.
 * A call either waits in pendingCall while the presenter shows the permission prompt, or goes
 * straight to answer. answer fetches one fix in the given scope and returns coordinates or an
 * error to the page.
 */
package com.selredex.mobile.lib.web.domain.nativelocation

import android.content.Context
import com.selredex.mobile.lib.ble.microfence.read.ui.MicrofenceScanManager
import com.selredex.mobile.lib.permissions.domain.GeoLocationPermissionsHelper
import com.selredex.mobile.lib.web.data.util.FusedLocationProviderClientHelper
import com.selredex.mobile.lib.web.domain.bridge.NativeLocationJavascriptInterface
import com.selredex.mobile.lib.web.domain.models.WebLocationResult
import com.selredex.mobile.web.domain.bridge.JsBridgeFunction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Answers the page's location calls ([NativeLocationJavascriptInterface]) with a fix of the
 * device: the location permissions are asked for first (through the [presenter]); a refusal or no
 * fix answers the call with an error.
 */
class NativeLocationHelper @AssistedInject constructor(
    @ApplicationContext context: Context,
    private val geoLocationPermissionsHelper: GeoLocationPermissionsHelper,
    private val fusedLocationProviderClientHelper: FusedLocationProviderClientHelper,
    @Assisted private val scope: CoroutineScope,
    @Assisted private val javascriptInterface: NativeLocationJavascriptInterface,
    @Assisted microfenceScanManager: MicrofenceScanManager,
    @Assisted private val presenter: NativeLocationHelperPresenter,
) {

    @AssistedFactory
    interface Factory {
        fun create(
            scope: CoroutineScope,
            javascriptInterface: NativeLocationJavascriptInterface,
            microfenceScanManager: MicrofenceScanManager,
            nativeLocationHelperPresenter: NativeLocationHelperPresenter,
        ): NativeLocationHelper
    }

    /** The call waiting for the permission prompt's answer. */
    private var pendingCall: JsBridgeFunction? = null

    init {
        // Replaces any handler already set, so the newest helper answers all calls.
        javascriptInterface.onGetLocation = ::getLocation
    }

    private fun getLocation(call: JsBridgeFunction) {
        if (geoLocationPermissionsHelper.requiresLocationPermissions()) {
            // Only one call waits. A call that arrives before the prompt's answer takes the place
            // of the earlier one.
            pendingCall = call
            presenter.requestLocationPermissions(geoLocationPermissionsHelper.locationPermissions)
        } else {
            answer(call)
        }
    }

    fun onLocationPermissionResult(granted: Boolean) {
        // A result with no waiting call is ignored.
        val call = pendingCall ?: return
        // Cleared first, so a repeated result cannot answer the same call twice.
        pendingCall = null
        if (granted) answer(call) else call.returnError(LOCATION_PERMISSION_DENIED)
    }

    private fun answer(call: JsBridgeFunction) {
        // Runs in the caller's scope. If that scope is cancelled, the fix request is cancelled and
        // the call gets no answer.
        scope.launch {
            when (val result = fusedLocationProviderClientHelper.awaitLocation()) {
                is WebLocationResult.Success -> call.returnResult(
                    JSONObject()
                        .put("latitude", result.location.latitude)
                        .put("longitude", result.location.longitude)
                        .put("accuracy", result.location.accuracy.toDouble())
                )
                // The page receives the error text exactly as the companion constants give it.
                WebLocationResult.Unavailable -> call.returnError(LOCATION_UNAVAILABLE)
            }
        }
    }

    private companion object {
        const val LOCATION_PERMISSION_DENIED = "location permission denied"
        const val LOCATION_UNAVAILABLE = "location unavailable"
    }
}
