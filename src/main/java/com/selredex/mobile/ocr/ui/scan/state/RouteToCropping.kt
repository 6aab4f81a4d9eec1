/*
 * Scan route state carrying an image Uri for cropping, which is null by default.
 */
package com.selredex.mobile.ocr.ui.scan.state

import android.net.Uri

internal data class RouteToCropping(internal val imageUri: Uri? = null) : ScanReceiptRouteState()
