/*
 * Builds an AppRedirectService from the SessionBaseUrlStorage returned by getInstance, a session
 * storage from SessionStorageFactory and the caller's presenter; @JvmStatic lets Java callers
 * invoke it as a static method.
 */
package com.selredex.mobile.ess.login.redirect

import com.selredex.mobile.ess.browser.interfaces.AppWebViewPresenter
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.shared.session.SessionStorageFactory

object AppRedirectServiceFactory {
    @JvmStatic
    fun createInstance(appWebViewPresenter: AppWebViewPresenter) : AppRedirectService {
        val baseUrlStorage = SessionBaseUrlStorage.getInstance()
        val sessionStorage = SessionStorageFactory.createInstance()
        return AppRedirectService(
            baseUrlStorage as BaseUrlStorage,
            sessionStorage,
            appWebViewPresenter
        )
    }
}
