/*
 * Two callbacks an implementer supplies for requesting or dismissing permissions.
 */
package com.selredex.mobile.feature.i9.ui

interface PermissionCallback {

    fun onRequestPermissions()
    fun onDismissPermission()
}
