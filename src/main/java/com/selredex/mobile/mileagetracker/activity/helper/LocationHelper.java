/*
 * Static helper that reports whether location permissions still need to be requested, so that
 * callers can decide whether to ask for them before using location.
 */
package com.selredex.mobile.mileagetracker.activity.helper;

import android.Manifest;
import android.content.Context;

import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory;

public class LocationHelper {
    /**
     * Check whether the location permissions still have to be granted.
     */
    public static boolean checkLocationPermission(Context context) {
        // Both the fine and the coarse location permission are passed to the checker built from
        // the given context in a single call.
        return PermissionCheckerFactory.getInstance(context)
                .requiresPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
