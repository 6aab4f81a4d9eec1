/*
 * Starts reading the receipts as soon as it is created, so the activity only has to observe
 * receipts.
 */
package com.selredex.mobile.ocr.ui.ocr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.util.BitmapProvider
import com.selredex.mobile.ocr.domain.model.ReceiptImage
import com.selredex.mobile.ocr.domain.usecase.GetReceiptParsingData
import kotlinx.coroutines.launch

/**
 * Reads each scanned receipt's amount and description; [receipts] holds them once all are read. A
 * receipt that can't be read keeps empty fields, for the user to fill in.
 */
class OcrViewModel(
    receiptImages: ArrayList<ReceiptImage>,
    private val bitmapProvider: BitmapProvider,
    private val getReceiptParsingData: GetReceiptParsingData
) : ViewModel() {
    private val logger = getLogger(this)

    private val _receipts = MutableLiveData<List<ReceiptImage>>()
    val receipts: LiveData<List<ReceiptImage>> = _receipts

    init {
        // The receipts are read one after another; the LiveData is set once, after the last one,
        // with a list in the input's order and size.
        viewModelScope.launch {
            _receipts.value = receiptImages.map { receiptImage ->
                try {
                    getReceiptParsingData.execute(receiptImage)
                } catch (e: Exception) {
                    logger.atInternalAndExternalAudit().log(ErrorLogEvent.Ocr.ocrCapturedReceiptsListError(e))
                    receiptImage
                }
            }
        }
    }
}
