/*
 * Adapts MobileReceiptParsingApi to the ReceiptParsingRepository contract used by the OCR use
 * case; failures of the call are not caught here and reach the caller.
 */
package com.selredex.mobile.ocr.data.repository

import com.selredex.mobile.ocr.data.api.MobileReceiptParsingApi
import com.selredex.mobile.ocr.domain.model.ReceiptParsingData
import com.selredex.mobile.ocr.domain.repository.ReceiptParsingRepository

/** Receipt parsing through the site's endpoint; what it does not find comes back as "". */
class ReceiptParsingRepositoryService(private val apiService: MobileReceiptParsingApi) : ReceiptParsingRepository {
    override suspend fun parse(text: String): ReceiptParsingData =
        apiService.parseReceipt(text).let { ReceiptParsingData(it.amount ?: "", it.description ?: "") }
}
