/*
 * Builds a QuickLoginAuthenticateService by wrapping the HttpApi from ApiServiceFactory in an
 * HttpQuickLoginAuthenticateService; @JvmStatic lets Java callers invoke createInstance as a plain
 * static method.
 */
package com.selredex.mobile.shared.account.service

import android.content.Context
import com.selredex.mobile.shared.account.service.http.HttpQuickLoginAuthenticateService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import kotlin.jvm.JvmStatic

object QuickLoginAuthenticateServiceFactory {

    @JvmStatic
    fun createInstance(context: Context): QuickLoginAuthenticateService {
        val apiService = ApiServiceFactory.createInstance(context)
        return HttpQuickLoginAuthenticateService(apiService)
    }
}
