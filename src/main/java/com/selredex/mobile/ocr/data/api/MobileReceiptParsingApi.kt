/*
 * Sends OCR text to the receipt-parsing service and returns the decoded answer.
 */
package com.selredex.mobile.ocr.data.api

import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector
import com.selredex.mobile.ocr.data.model.GsonReceiptParsingRequest
import com.selredex.mobile.ocr.data.model.GsonReceiptParsingResult

/** Calls the receipt-parsing endpoint at the session's base URL (read on each call). */
class MobileReceiptParsingApi(
    private val baseUrlStorage: BaseUrlStorage,
    private val connectivityInterceptor: ConnectivityInterceptor,
    private val latencyDetector: LatencyDetector,
) {
    /**
     * A new Retrofit client is built for every call, with the connectivity interceptor and latency
     * detector attached; a null base URL throws IllegalStateException before any request, and
     * network or HTTP failures reach the caller.
     */
    suspend fun parseReceipt(text: String): GsonReceiptParsingResult =
        RetrofitClientFactory.createApiService(
            checkNotNull(baseUrlStorage.baseUrl) { "No session base URL" },
            MobileReceiptParsingService::class.java,
            connectivityInterceptor,
            latencyDetector
        ).parseReceipt(GsonReceiptParsingRequest(text))
}
