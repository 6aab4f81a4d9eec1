/*
 * Retrofit declaration of the parsing call: the request object goes as the POST body, and the
 * relative path is resolved against the base URL.
 */
package com.selredex.mobile.ocr.data.api

import com.selredex.mobile.ocr.data.model.GsonReceiptParsingRequest
import com.selredex.mobile.ocr.data.model.GsonReceiptParsingResult
import retrofit2.http.Body
import retrofit2.http.POST

/** The site's receipt-parsing endpoint. */
interface MobileReceiptParsingService {
    @POST("web.php/mobile/receipt-parsing")
    suspend fun parseReceipt(@Body request: GsonReceiptParsingRequest): GsonReceiptParsingResult
}
