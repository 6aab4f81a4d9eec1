/*
 * Builds a FeatureService by wrapping the HttpApi that ApiServiceFactory yields for the context in
 * an HttpFeatureService, with a new wrapper on each call.
 */
package com.selredex.mobile.shared.account.service

import android.content.Context
import com.selredex.mobile.shared.account.service.http.HttpFeatureService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory

object FeatureServiceFactory {

    fun createInstance(context: Context): FeatureService {
        val apiService = ApiServiceFactory.createInstance(context)
        return HttpFeatureService(apiService)
    }
}
