/*
 * An OkHttp interceptor that asks NetworkConnectivityHelper about the network before every call
 * goes down the chain. A static factory builds one from any Context.
 */
package com.selredex.mobile.lib.network.data.retrofit.interceptors

import android.content.Context
import com.selredex.mobile.lib.network.data.retrofit.error.MeshNoConnectivityException
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a call with [MeshNoConnectivityException] before it is sent when the device is offline.
 */
class ConnectivityInterceptor(private val networkConnectivityHelper: NetworkConnectivityHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The check runs before chain.proceed, so an offline call reaches neither later
        // interceptors nor the network.
        if (networkConnectivityHelper.isNotOnline()) throw MeshNoConnectivityException()
        return chain.proceed(chain.request())
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ConnectivityInterceptor =
            ConnectivityInterceptor(NetworkConnectivityHelper(context.applicationContext ?: context))
    }
}
