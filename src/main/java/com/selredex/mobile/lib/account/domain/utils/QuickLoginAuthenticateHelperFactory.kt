/*
 * Assembles a QuickLoginAuthenticateHelper from the Context-based authentication service, a
 * session storage from SessionStorageFactory and the instance returned by
 * SessionBaseUrlStorage.getInstance. Only the service needs the Context; both storages are
 * obtained without it.
 */
package com.selredex.mobile.lib.account.domain.utils

import android.content.Context
import com.selredex.mobile.lib.account.data.QuickLoginAuthenticateServiceFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage

object QuickLoginAuthenticateHelperFactory {
    fun getInstance(context: Context) : QuickLoginAuthenticateHelper {
        val quickLoginAuthenticateService = QuickLoginAuthenticateServiceFactory.createInstance(context)
        val sessionStorage = SessionStorageFactory.createInstance()
        val baseUrlStorage = SessionBaseUrlStorage.getInstance()
        return QuickLoginAuthenticateHelper(quickLoginAuthenticateService, sessionStorage, baseUrlStorage)
    }
}
