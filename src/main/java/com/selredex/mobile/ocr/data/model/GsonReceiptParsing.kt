package com.selredex.mobile.ocr.data.model

import com.google.gson.annotations.SerializedName

/** The receipt-parsing request: the receipt's text as read by OCR. */
data class GsonReceiptParsingRequest(@SerializedName("text") val text: String)

/** The receipt-parsing answer. */
data class GsonReceiptParsingResult(
    @SerializedName("amount") val amount: String?,
    @SerializedName("description") val description: String?
)
