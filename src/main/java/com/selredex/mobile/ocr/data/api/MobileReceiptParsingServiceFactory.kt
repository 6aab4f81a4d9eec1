/*
 * Declares how a MobileReceiptParsingApi is built from a connectivity interceptor and a latency
 * detector.
 */
package com.selredex.mobile.ocr.data.api

import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

interface MobileReceiptParsingServiceFactory {
    fun createApiService(
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector,
    ): MobileReceiptParsingApi
}
