/*
 * Posts one trip receipt to the server as JSON, authorized with the stored OAuth token.
 * postReceiptData is this class's override of the UploadTripReceiptService hook. It turns the
 * receipt into JSON through SyncServiceJsonHelper, using the image compressor, and wraps that
 * under a "receipt" key. It then lets the caller's network authorization add its own fields and
 * sends the body. createInstance builds every dependency from an Android Context.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadreceipt

import android.content.Context

import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toAuthHeader
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceJsonHelper
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import com.selredex.mobile.lib.resources.util.ImageCompressor
import com.selredex.mobile.lib.util.ImageFileUtil

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class MeshUploadTripReceiptService(
    private val server: HttpApi,
    private val oAuthStorage: OAuthStorage,
    private val imageCompressor: ImageCompressor,
    imageFileUtil: ImageFileUtil
) : UploadTripReceiptService(imageFileUtil) {

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    override fun postReceiptData(
        url: String,
        tripIdFromServer: String,
        receipt: Receipt,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ) {
        // The token is looked up first, so a missing token throws OAuthTokenNotFound before any
        // JSON is built or any request is sent.
        val accessToken = oAuthStorage.findOAuthToken() ?: throw OAuthTokenNotFound()

        val receiptObject = SyncServiceJsonHelper.getReceiptData(
            receipt,
            tripIdFromServer,
            imageCompressor
        )

        val jsonObject = JSONObject()
        jsonObject.put("receipt", receiptObject)
        // The authorization object may add credentials to this JSONObject, and whatever it returns
        // is the body that gets posted.
        val postData = networkAuthorization.add(jsonObject)
        // The parsed response is discarded, so server or parsing failures reach the caller only
        // through the exceptions declared on this method.
        server.readJson(url, postData, accessToken.toAuthHeader(), "application/json")
    }

    companion object {
        /**
         * Each call builds a new service with fresh dependencies, and the OAuth storage comes from
         * createManualInstance.
         */
        fun createInstance(context: Context): MeshUploadTripReceiptService {
            val server = ApiServiceFactory.createInstance(context)
            val oAuthStorage = OAuthStorageFactory.createManualInstance(context)
            val imageCompressor = ImageCompressor(context)
            val imageFileUtil = ImageFileUtil(context)

            return MeshUploadTripReceiptService(
                server,
                oAuthStorage,
                imageCompressor,
                imageFileUtil
            )
        }
    }
}
