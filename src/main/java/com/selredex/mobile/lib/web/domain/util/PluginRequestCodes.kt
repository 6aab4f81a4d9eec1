/*
 * Holds distinct request codes that plugins use to match permission and intent results to their
 * requests.
 */
package com.selredex.mobile.lib.web.domain.util

object PluginRequestCodes {
    const val CAMERA_PERMISSION = 23492
    const val CAMERA_PERMISSION_SCAN_RECEIPT = 23496
    const val FILE_INTENT = 23489
    const val LOCATION_PERMISSION = 23491
    const val DOWNLOAD_PERMISSION = 45638
}
