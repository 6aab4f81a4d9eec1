/*
 * Builds a typed Retrofit service from a caller-supplied HTTP client, converter and base URL, with
 * a new Retrofit instance on every call.
 */
package com.selredex.mobile.lib.network.data

import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class RestAdapterFactory @Inject constructor() {

    /**
     * clazz must be an interface, or Retrofit's create throws; baseUrl throws for a malformed URL
     * or one whose path lacks a trailing slash.
     */
    fun <T> createRestService(
        clazz: Class<T>,
        okHttpClient: OkHttpClient,
        converterFactory: Converter.Factory,
        serverUrl: String
    ): T =
        Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(clazz)
}
