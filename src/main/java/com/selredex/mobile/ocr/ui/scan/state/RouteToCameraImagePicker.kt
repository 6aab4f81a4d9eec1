/*
 * Scan route state carrying an optional image file for the camera picker.
 */
package com.selredex.mobile.ocr.ui.scan.state

import java.io.File

internal data class RouteToCameraImagePicker(
    internal val imageFile: File?,
) : ScanReceiptRouteState()
