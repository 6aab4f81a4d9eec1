/*
 * A single-method functional interface, so callers can pass a lambda through SAM conversion.
 */
package com.selredex.mobile.lib.rateapp.domain

fun interface DownloadPermissionHandler {

    fun requestDownloadPermission()
}
