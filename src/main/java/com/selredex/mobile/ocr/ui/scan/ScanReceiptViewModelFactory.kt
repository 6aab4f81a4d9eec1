/*
 * Creates a ScanReceiptViewModel from a context. It supplies a ReceiptImageCompressor built on the
 * context's content resolver and an ImageFileUtil for that same context.
 */
package com.selredex.mobile.ocr.ui.scan

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.lib.util.ImageFileUtil
import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor

class ScanReceiptViewModelFactory(private val context: Context) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new compressor and file helper are built on each create call.
        val contentResolver = context.contentResolver
        val receiptImageCompressor = ReceiptImageCompressor(contentResolver)
        return ScanReceiptViewModel(
            compressor = receiptImageCompressor,
            imageFileUtil = ImageFileUtil(context)
        ) as T
    }
}
