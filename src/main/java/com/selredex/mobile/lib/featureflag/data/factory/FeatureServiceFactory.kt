/*
 * Creates the HTTP-backed FeatureService from an API client built for the context, so callers can
 * depend on the interface alone.
 */
package com.selredex.mobile.lib.featureflag.data.factory

import android.content.Context

import com.selredex.mobile.lib.featureflag.data.HttpFeatureService
import com.selredex.mobile.lib.featureflag.domain.FeatureService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory

object FeatureServiceFactory {
    fun createInstance(context: Context): FeatureService {
        val api = ApiServiceFactory.createInstance(context)
        return HttpFeatureService(api)
    }
}
