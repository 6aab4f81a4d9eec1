/*
 * Adapts the shared browser use case for the client web app. It installs a client URL checker,
 * builds page URLs from the client base URL and catches links to app or wrapper-menu pages. A
 * caught link starts a session switch to the ESS account and counts as handled. Every other
 * request falls through to the base class.
 */
package com.selredex.mobile.ess.browser.interfaces.usecase

import com.selredex.mobile.ess.browser.interfaces.helper.ClientUrlChecker
import com.selredex.mobile.ess.login.redirect.AppRedirectService
import com.selredex.mobile.esslib.browser.application.BrowserUseCase
import com.selredex.mobile.esslib.browser.application.interfaces.Browser
import com.selredex.mobile.esslib.browser.application.interfaces.BrowserPresenter
import com.selredex.mobile.esslib.browser.application.interfaces.DeviceApp
import com.selredex.mobile.lib.audit.data.upload.AuditUploader
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.logging.audit.AppAuditLogger

class ClientBrowserUseCase(
    browser: Browser,
    deviceApp: DeviceApp,
    baseUrlStorage: BaseUrlStorage,
    presenter: BrowserPresenter,
    auditLogger: AppAuditLogger,
    auditUploader: AuditUploader,
    clientUrlChecker: ClientUrlChecker,
    private val appRedirectService: AppRedirectService
) : BrowserUseCase(
    browser,
    deviceApp,
    baseUrlStorage,
    presenter,
    auditLogger,
    auditUploader
) {

    init {
        // This runs after the base constructor, so it replaces any checker the base class set.
        urlChecker = clientUrlChecker
    }

    override fun setPageUrls(clBaseUrl: String) {
        // The base is joined without a separator, so it must end in '/'. A base ending in '/x/'
        // gives '/x/web.php/mobile/menu'.
        menuUrl = "${clBaseUrl}web.php/mobile/menu"
        notificationUrl = "${clBaseUrl}web.php/wrapper/notification/"
        scormStandbyUrl = "${clBaseUrl}web.php/wrapper/lms/inProgress"
    }

    override fun shouldInterceptRequest(url: String?, query: String?): Boolean = when {
        urlIsAppOrMss(url) -> {
            // Returning true reports the request as handled once the switch has been handed to the
            // redirect service.
            appRedirectService.handleSessionSwitch(AccountType.ESS)
            true
        }

        else -> super.shouldInterceptRequest(url, query)
    }

    /**
     * These are plain substring tests, so they match anywhere in the URL, query included. A null
     * URL gives false.
     */
    private fun urlIsAppOrMss(url: String?): Boolean =
        url?.contains("web.php/app") == true || url?.contains("web.php/wrapper/menu") == true
}
