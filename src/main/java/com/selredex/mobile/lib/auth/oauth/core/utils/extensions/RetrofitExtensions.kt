/*
 * Turns an OkHttp response body or a raw string into an OnlineError by parsing the JSON with Gson,
 * raising RetrofitBadResponseException when the body or string is null.
 */
package com.selredex.mobile.lib.auth.oauth.core.utils.extensions

import com.google.gson.Gson
import com.selredex.mobile.lib.network.data.retrofit.error.RetrofitBadResponseException
import com.selredex.mobile.lib.network.data.retrofit.model.OnlineError

import okhttp3.Response

internal fun Response.toOnlineError(): OnlineError {
    return try {
        // Calling string() consumes the response body, so it cannot be read again after this.
        val json = body?.string() ?: throw RetrofitBadResponseException()
        Gson().fromJson(json, OnlineError::class.java)
    } catch (e: Exception) {
        throw e
    }
}

internal fun String?.toOnlineError(): OnlineError {
    return try {
        Gson().fromJson(this ?: throw RetrofitBadResponseException(), OnlineError::class.java)
    } catch (e: Exception) {
        throw e
    }
}
