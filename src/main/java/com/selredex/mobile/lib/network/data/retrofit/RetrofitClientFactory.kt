/*
 * Every service goes through build. It makes a fresh OkHttpClient with 30-second connect and read
 * timeouts, adds the given interceptors in order with the error interceptor last, then builds a
 * Retrofit with the Gson converter. The instance method and the static overload differ only in
 * where the base URL and interceptors come from.
 */
package com.selredex.mobile.lib.network.data.retrofit

import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.network.data.retrofit.error.ResponseError
import com.selredex.mobile.lib.network.data.retrofit.error.ServerException
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Builds the Retrofit API services: JSON through Gson, the connectivity check first, the call
 * timed by the latency detector, and an unsuccessful reply turned into [OkHttpNetworkException]
 * (a 5xx without a body into [ServerException]). One instance ([getInstance], or injected) builds
 * services from a [Config]: its base URL and its own interceptors.
 */
class RetrofitClientFactory @Inject constructor() {

    fun <T> createApiService(config: Config, clazz: Class<T>): T = build(config.baseUrl, clazz, config.interceptors)

    companion object {

        private const val TIMEOUT_SECONDS = 30L

        private val shared by lazy { RetrofitClientFactory() }

        @JvmStatic
        fun getInstance(): RetrofitClientFactory = shared

        // Added last, this interceptor runs nearest the network, so its exceptions pass out
        // through the earlier interceptors to the caller. For example, a 503 with an empty body
        // throws ServerException, while a 404, or a 500 with a body, throws OkHttpNetworkException
        // holding the code and the body text.
        private val errorInterceptor = Interceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.isSuccessful) return@Interceptor response
            val body = response.body?.string()
            // The body is read into a string first, because a closed response's body cannot be
            // read. The code stays readable after closing.
            response.close()
            if (response.code >= 500 && body.isNullOrEmpty()) throw ServerException()
            throw OkHttpNetworkException(ResponseError(response.code, body))
        }

        @JvmStatic
        fun <T> createApiService(
            baseUrl: String,
            service: Class<T>,
            connectivityInterceptor: ConnectivityInterceptor,
            latencyDetector: LatencyDetector,
        ): T = build(baseUrl, service, listOf(connectivityInterceptor, latencyDetector))

        private fun <T> build(baseUrl: String, service: Class<T>, interceptors: List<Interceptor>): T {
            val client = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .apply { interceptors.forEach(::addInterceptor) }
                .addInterceptor(errorInterceptor)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service)
        }
    }
}
