/*
 * GetReceiptParsingData hands it OCR text; ReceiptParsingRepositoryService implements it through
 * the server endpoint.
 */
package com.selredex.mobile.ocr.domain.repository

import com.selredex.mobile.ocr.domain.model.ReceiptParsingData

/** Reads a receipt's amount and description from its text. */
interface ReceiptParsingRepository {
    suspend fun parse(text: String): ReceiptParsingData
}
