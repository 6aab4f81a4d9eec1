package com.selredex.mobile.ocr.domain.model

/** What the receipt-parsing service read from a receipt's text. */
data class ReceiptParsingData(val amount: String, val description: String)
