/*
 * Works out which location permissions the mileage tracker needs on the running Android version,
 * checks whether they are held, and routes permission requests. On Q and later the set includes
 * background location. A request made there while permissions are missing first shows
 * EnableBackgroundLocationDialog with the requester; in every other case the requester is asked
 * directly. The IntArray overload judges the grant results from a permission callback.
 */
package com.selredex.mobile.mileagetracker.activity.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory
import com.selredex.mobile.mileagetracker.tracking.plugin.location.PermissionsRequester
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.EnableBackgroundLocationDialog

internal class LocationPermissionsHelper {

    /**
     * Recomputed on every read. On a device below Q only fine and coarse location are requested.
     */
    val permissions: Array<String>
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            } else {
                return arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }

    fun areLocationPermissionsGranted(context: Context): Boolean {
        val needsPermission = PermissionCheckerFactory.getInstance(context).requiresPermissions(
            *permissions
        )

        // requiresPermissions reports whether anything is still missing, so the result is negated
        // to mean that all permissions are held.
        return !needsPermission
    }

    fun requestLocationPermissions(context: Context, permissionsRequester: PermissionsRequester) {
        // Below Q, or when everything is already granted, the dialog is skipped and the requester
        // is called at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !areLocationPermissionsGranted(context)) {
            val dialog = EnableBackgroundLocationDialog()
            dialog.show(context, permissionsRequester)
        } else {
            permissionsRequester.requestPermission()
        }
    }

    /**
     * For example, [GRANTED, DENIED] gives false. An empty array gives true, because all holds
     * when there are no elements.
     */
    fun areLocationPermissionsGranted(grantResults: IntArray): Boolean {
        return grantResults.all { grantResult -> grantResult == PackageManager.PERMISSION_GRANTED }
    }
}
