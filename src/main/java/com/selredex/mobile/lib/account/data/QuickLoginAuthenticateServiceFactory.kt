/*
 * Builds a QuickLoginAuthenticateService for a Context by passing the HttpApi from
 * ApiServiceFactory into HttpQuickLoginAuthenticateService.
 */
package com.selredex.mobile.lib.account.data

import android.content.Context
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import kotlin.jvm.JvmStatic

object QuickLoginAuthenticateServiceFactory {
    @JvmStatic
    fun createInstance(context: Context): QuickLoginAuthenticateService {
        val api: HttpApi = ApiServiceFactory.createInstance(context)
        return HttpQuickLoginAuthenticateService(api)
    }
}
