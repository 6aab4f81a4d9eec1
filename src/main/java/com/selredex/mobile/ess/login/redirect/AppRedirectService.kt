/*
 * Handles redirect intents and session switches for the web view. Each entry point first records
 * the account type in session storage. A redirect then opens only a URL on the stored base URL's
 * scheme and authority. A session switch instead stores a base URL derived for the account and
 * asks the presenter to switch views.
 */
package com.selredex.mobile.ess.login.redirect

import android.content.Intent
import android.net.Uri
import com.selredex.mobile.ess.browser.interfaces.AppWebViewPresenter
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.shared.session.SessionStorage

class AppRedirectService(
    private val baseUrlStorage: BaseUrlStorage,
    private val sessionStorage: SessionStorage,
    private val appWebViewPresenter: AppWebViewPresenter
) {

    /**
     * Session type is set even when no redirect extra is present, so the account type still
     * changes without any navigation.
     */
    private fun handleRedirect(redirect: String?, accountType: AccountType) {
        setNewSession(accountType)
        if (redirect.isNotNullOrEmpty()) {
            val baseUrl = baseUrlStorage.baseUrl
            // A whole URL (a notification's or a kept link's page) is taken as it is; a path is
            // appended to the base URL verbatim, so a value like "@other.host/x" can shift the
            // authority. The host check below rejects such results and whole URLs of other hosts.
            val redirectUrl = if (Uri.parse(redirect).isAbsolute) redirect else baseUrl + redirect
            if (isOnBaseUrlHost(baseUrl, redirectUrl)) {
                appWebViewPresenter.redirect(redirectUrl)
            }
        }
    }

    private fun isOnBaseUrlHost(baseUrl: String?, url: String): Boolean {
        if (baseUrl.isNullOrEmpty()) return false
        val base = Uri.parse(baseUrl)
        val target = Uri.parse(url)
        val baseAuthority = base.encodedAuthority ?: return false
        return base.scheme.equals(target.scheme, ignoreCase = true) &&
                baseAuthority.equals(target.encodedAuthority, ignoreCase = true)
    }

    fun handleSessionSwitch(accountType: AccountType) {
        setNewSession(accountType)
        // getSystemBaseUrl reads the currently stored base URL, so the new value is derived before
        // the old one is overwritten.
        baseUrlStorage.storeBaseUrl(getSystemBaseUrl(accountType))
        appWebViewPresenter.switchSessionView()
    }

    fun handleRedirectActionIntent(intent: Intent) {
        val action = intent.action
        action?.let { nonNullAction ->
            val redirect = intent.getStringExtra("redirect")

            when (nonNullAction) {
                "com.selredex.mobile.ess.redirect" -> handleRedirect(redirect, AccountType.ESS)
                "com.selredex.mobile.client.redirect" -> handleRedirect(redirect, AccountType.MSS)
            }
        }
        // Cleared even for unmatched actions, so hasRedirectAction returns false afterwards and
        // the same intent is not handled twice.
        intent.action = null
    }

    fun hasRedirectAction(intent: Intent): Boolean =
        intent.action == "com.selredex.mobile.ess.redirect" ||
                intent.action == "com.selredex.mobile.client.redirect"

    fun getSystemBaseUrl(accountType: AccountType): String =
        StringExtensions.getSystemBaseUrl(baseUrlStorage.baseUrl, accountType)

    private fun setNewSession(accountType: AccountType) {
        sessionStorage.sessionType = accountType
    }
}
