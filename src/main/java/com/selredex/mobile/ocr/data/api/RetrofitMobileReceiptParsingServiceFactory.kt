/*
 * Builds MobileReceiptParsingApi directly. It passes on the caller's interceptor and latency
 * detector together with the SessionBaseUrlStorage instance.
 */
package com.selredex.mobile.ocr.data.api

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

class RetrofitMobileReceiptParsingServiceFactory : MobileReceiptParsingServiceFactory {
    /**
     * Nothing is cached, so each call creates a new MobileReceiptParsingApi.
     */
    override fun createApiService(
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector,
    ): MobileReceiptParsingApi =
        MobileReceiptParsingApi(
            baseUrlStorage = SessionBaseUrlStorage.getInstance(),
            connectivityInterceptor = connectivityInterceptor,
            latencyDetector = latencyDetector,
        )
}
