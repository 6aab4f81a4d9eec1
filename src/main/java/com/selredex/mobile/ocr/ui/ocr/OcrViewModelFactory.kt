/*
 * Builds an OcrViewModel for a list of receipt images by creating all of its dependencies from a
 * Context. Two bitmap providers are made from the same content resolver. One goes straight to the
 * view model, and the other goes into GetReceiptParsingData together with the OCR service and a
 * receipt parsing repository backed by a Retrofit API service.
 */
package com.selredex.mobile.ocr.ui.ocr

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector
import com.selredex.mobile.lib.resources.util.BitmapProvider
import com.selredex.mobile.ocr.data.api.RetrofitMobileReceiptParsingServiceFactory
import com.selredex.mobile.ocr.data.firebase.OcrService
import com.selredex.mobile.ocr.data.repository.ReceiptParsingRepositoryService
import com.selredex.mobile.ocr.domain.model.ReceiptImage
import com.selredex.mobile.ocr.domain.usecase.GetReceiptParsingData

/**
 * Factory to instantiate the OCR Viewmodel.
 */
object OcrViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * @param receiptImages list of receipt images to parse data from
     * @return OcrViewModel
     */
    fun createInstance(receiptImages: ArrayList<ReceiptImage>, context: Context):
            OcrViewModel {

        // The view model and the parsing use case each get their own BitmapProvider instance
        // rather than sharing one.
        val bitmapProvider = BitmapProvider(context.contentResolver)
        val bitmapProvider2 = BitmapProvider(context.contentResolver)
        val ocrRepository = OcrService()

        // The API service's HTTP client is given a connectivity interceptor and a latency
        // detector, both built from the same context.
        val apiService = RetrofitMobileReceiptParsingServiceFactory().createApiService(
                ConnectivityInterceptor.getInstance(context),
                LatencyDetector.createInstance(context)
        )
        val parsingRepo = ReceiptParsingRepositoryService(apiService)
        val getReceiptParsingData = GetReceiptParsingData
                .createInstance(bitmapProvider2, ocrRepository, parsingRepo)

        return OcrViewModel(receiptImages, bitmapProvider, getReceiptParsingData)
    }
}
