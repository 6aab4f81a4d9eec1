/*
 * Builds an SsoLoginUseCase on an SsoService that gets default shared preferences, an API service
 * and the build endpoint storage from one Context.
 */
package com.selredex.mobile.login.domain.factory

import android.content.Context

import androidx.preference.PreferenceManager

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.login.data.SsoService
import com.selredex.mobile.login.domain.SsoLoginUseCase

object SsoLoginUseCaseFactory {
    /**
     * Lets Java callers use this as a static method.
     */
    @JvmStatic
    fun createInstance(context: Context): SsoLoginUseCase {
        return SsoLoginUseCase(SsoService(PreferenceManager.getDefaultSharedPreferences(context), ApiServiceFactory.createInstance(context), BuildEndpointStorage.getInstance(context)))
    }
}
