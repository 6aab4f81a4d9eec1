package com.selredex.mobile.ocr.ui.scan.state

/** The receipt scanner's next step: the camera, the cropper, the OCR of the receipts, or back to the page. */
internal sealed class ScanReceiptRouteState
