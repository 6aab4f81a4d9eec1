package com.selredex.mobile.lib.network.data.retrofit.model

import okhttp3.Interceptor

/** What a Retrofit service is built with: its base URL and the interceptors its calls pass. */
data class Config(
    val baseUrl: String,
    val interceptors: List<Interceptor> = emptyList(),
)
