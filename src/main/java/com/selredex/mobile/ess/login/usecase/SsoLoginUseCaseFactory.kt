/*
 * Assembles an SsoLoginUseCase for a Context, giving its SsoService the app's default
 * SharedPreferences and an API service from ApiServiceFactory.
 */
package com.selredex.mobile.ess.login.usecase

import android.content.Context
import android.preference.PreferenceManager

import com.selredex.mobile.ess.service.SsoService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory

object SsoLoginUseCaseFactory {
    @JvmStatic
    fun createInstance(context: Context): SsoLoginUseCase {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val service = SsoService(prefs, ApiServiceFactory.createInstance(context))
        return SsoLoginUseCase(service)
    }
}
