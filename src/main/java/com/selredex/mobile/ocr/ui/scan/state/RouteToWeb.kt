/*
 * Scan route state holding a result code and an optional Intent, which is null by default.
 */
package com.selredex.mobile.ocr.ui.scan.state

import android.content.Intent

internal data class RouteToWeb(
    internal var resultCode: Int,
    internal var data: Intent? = null
) : ScanReceiptRouteState()
