/*
 * Sends a safety message audit record to the server as an authenticated JSON request. The
 * companion factory builds an HttpApi, a manually created OAuthStorage and a SafetyMessageService
 * from one Context. The base class builds the JSON, adds the authorization fields and then calls
 * postSafetyMessageAudit, which reads the stored OAuth token and posts. The reply returned by
 * readJson is discarded.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.safetymessageaudit

import android.content.Context

import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toAuthHeader
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.mileagetracker.ui.SafetyMessageService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.error.BadResponseException

import java.io.IOException

import org.json.JSONObject

class MeshSafetyMessageAuditService(
    private val server: HttpApi,
    private val oAuthStorage: OAuthStorage,
    safetyMessageService: SafetyMessageService
) : SafetyMessageAuditService(safetyMessageService) {

    companion object {
        @JvmStatic
        fun createInstance(context: Context): SafetyMessageAuditService {
            val api = ApiServiceFactory.createInstance(context)
            val storage = OAuthStorageFactory.createManualInstance(context)
            val service = SafetyMessageService(context)
            return MeshSafetyMessageAuditService(api, storage, service)
        }
    }

    @Throws(BadResponseException::class, IOException::class)
    override fun postSafetyMessageAudit(
        url: String,
        json: JSONObject
    ) {
        // The token lookup runs first, so when no token is stored, OAuthTokenNotFound is thrown
        // and no request is sent.
        val oAuthToken = oAuthStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        server.readJson(
            url,
            json,
            oAuthToken.toAuthHeader(),
            "application/json"
        )
    }
}
