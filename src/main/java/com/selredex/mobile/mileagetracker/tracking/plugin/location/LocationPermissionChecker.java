/*
 * Checks for and requests location permissions for tracking.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin.location;

public interface LocationPermissionChecker {
    boolean hasLocationPermissions();

    void requestLocationPermissions();

}
