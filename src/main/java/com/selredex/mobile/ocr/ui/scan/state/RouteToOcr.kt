/*
 * Scan route state holding a reassignable list of receipt images for OCR.
 */
package com.selredex.mobile.ocr.ui.scan.state

import com.selredex.mobile.ocr.domain.model.ReceiptImage

import java.util.ArrayList

internal data class RouteToOcr(internal var receiptImages: ArrayList<ReceiptImage>) : ScanReceiptRouteState()
