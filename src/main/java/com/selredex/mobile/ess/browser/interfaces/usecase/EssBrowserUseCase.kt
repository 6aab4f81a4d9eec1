/*
 * Adapts the shared browser use case for the ESS web app by intercepting two kinds of navigation
 * before the base logic runs. An exact mileage-tracker deep link from an incognito session that
 * holds a quick-login token shows a restricted-access error and is consumed. Links to the mobile
 * or root menu ask the optional redirect service to switch to the MSS account. All other URLs go
 * to the base class.
 */
package com.selredex.mobile.ess.browser.interfaces.usecase

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.browser.interfaces.AppWebViewPresenter
import com.selredex.mobile.ess.login.redirect.AppRedirectService
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.esslib.browser.application.BrowserUseCase
import com.selredex.mobile.esslib.browser.application.interfaces.Browser
import com.selredex.mobile.esslib.browser.application.interfaces.BrowserPresenter
import com.selredex.mobile.esslib.browser.application.interfaces.DeviceApp
import com.selredex.mobile.lib.audit.data.upload.AuditUploader
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.logging.audit.AppAuditLogger
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.shared.util.ResourceProvider

class EssBrowserUseCase(
    browser: Browser,
    deviceApp: DeviceApp,
    baseUrlStorage: BaseUrlStorage,
    presenter: BrowserPresenter,
    auditLogger: AppAuditLogger,
    auditUploader: AuditUploader,
    private val appRedirectService: AppRedirectService?,
    private val sessionStorage: SessionStorage,
    private val appWebViewPresenter: AppWebViewPresenter,
    private val resourceProvider: ResourceProvider,
    private val quickLoginTokenStorage: TokenStorage
) : BrowserUseCase(
    browser,
    deviceApp,
    baseUrlStorage,
    presenter,
    auditLogger,
    auditUploader
) {

    private companion object {
        /**
         * This is compared by exact equality, so a trailing path or query stops the link from
         * matching.
         */
        const val mileageTrackerLink = "selredex://mileagetracker/"
    }

    override fun shouldInterceptRequest(url: String?, query: String?): Boolean = when {
        // Mileage tracker is blocked for incognito sessions that hold a stored quick-login token
        isMileageTrackerLinkFromIncognitoDebugUser(url) -> {
            // The error text comes from a string resource, so it follows the device locale.
            appWebViewPresenter.error(
                resourceProvider.getString(R.string.incognito_access_restricted)
            )
            true
        }
        urlIsMobileMenuOrRootMenu(url) -> {
            // When appRedirectService is null, no switch happens, but true is still returned and
            // the URL is still consumed.
            appRedirectService?.handleSessionSwitch(AccountType.MSS)
            true
        }
        else -> super.shouldInterceptRequest(url, query)
    }

    /**
     * The checks short-circuit, so the token storage is read only for the exact link in an
     * incognito session.
     */
    private fun isMileageTrackerLinkFromIncognitoDebugUser(url: String?) = url == mileageTrackerLink
            && sessionStorage.isIncognito
            && quickLoginTokenStorage.getStoredToken() != null

    /**
     * A null URL yields false through the '== true' comparisons.
     */
    private fun urlIsMobileMenuOrRootMenu(url: String?): Boolean =
        url?.contains("web.php/mobile/menu") == true || url?.contains("cl-menu.php") == true
}
