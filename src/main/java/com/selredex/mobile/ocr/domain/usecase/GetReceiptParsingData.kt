/*
 * A receipt passes from its stored URI string to a bitmap, to text, to parsed data, and comes back
 * as a copy of the input.
 */
package com.selredex.mobile.ocr.domain.usecase

import android.net.Uri
import com.selredex.mobile.lib.resources.util.BitmapProvider
import com.selredex.mobile.ocr.domain.model.ReceiptImage
import com.selredex.mobile.ocr.domain.repository.OcrRepository
import com.selredex.mobile.ocr.domain.repository.ReceiptParsingRepository

/** Reads a receipt image's text, then has the server parse its amount and description. */
class GetReceiptParsingData(
    private val bitmapProvider: BitmapProvider,
    private val ocrRepository: OcrRepository,
    private val receiptParsingRepository: ReceiptParsingRepository
) {
    suspend fun execute(receiptImage: ReceiptImage): ReceiptImage {
        // Failures in these steps are not caught here; OcrViewModel catches them for each receipt.
        val text = ocrRepository.getText(bitmapProvider.getBitmapFromUri(Uri.parse(receiptImage.imageUri)))
        val data = receiptParsingRepository.parse(text)
        // The image URI is kept and both fields are replaced, even by empty strings.
        return receiptImage.copy(amount = data.amount, description = data.description)
    }

    companion object {
        fun createInstance(
            bitmapProvider: BitmapProvider,
            ocrRepository: OcrRepository,
            receiptParsingRepository: ReceiptParsingRepository
        ) = GetReceiptParsingData(bitmapProvider, ocrRepository, receiptParsingRepository)
    }
}
