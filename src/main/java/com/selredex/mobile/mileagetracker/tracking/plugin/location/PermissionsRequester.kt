/*
 * Declares a single callback that its caller invokes to request a permission.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin.location

interface PermissionsRequester {
    fun requestPermission()
}
