package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadreceipt

import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import com.selredex.mobile.lib.util.ImageFileUtil
import java.io.IOException
import org.json.JSONException

/**
 * Uploads a trip's receipt to the trip's server id and then deletes the receipt's image from the
 * app's receipts folder. A failed upload is logged, keeps the image and answers false.
 */
abstract class UploadTripReceiptService(private val imageFileUtil: ImageFileUtil) {

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    protected abstract fun postReceiptData(
        url: String,
        tripIdFromServer: String,
        receipt: Receipt,
        networkAuthorization: MileageTrackerNetworkAuthorization
    )

    fun upload(url: String, tripIdFromServer: String, receipt: Receipt, networkAuthorization: MileageTrackerNetworkAuthorization): Boolean {
        try {
            postReceiptData(url, tripIdFromServer, receipt, networkAuthorization)
            imageFileUtil.deleteImage(receipt.receiptUri, RECEIPTS_DIRECTORY)
            return true
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            return false
        }
    }

    private companion object {
        const val RECEIPTS_DIRECTORY = "receipts"
    }
}
