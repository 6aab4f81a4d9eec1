/*
 * Hosts a JavaScript-enabled WebView that loads the URL the activity was started with, stores that
 * URL's base and checks each navigation the page starts. When the URL checker sees a logged-out
 * page, it clears the base URL and cancels that navigation. It then hands over to the subclass's
 * session-expired or login hook. Subclasses supply the base URL storage and those two hooks, and
 * the BrowserPresenter methods forward to them.
 */
package com.selredex.mobile.esslib.browser

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.esslib.browser.application.UrlChecker
import com.selredex.mobile.esslib.browser.application.interfaces.BrowserPresenter
import com.selredex.mobile.esslib.browser.plugins.WebViewBrowser
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

/**
 * An in-app browser on the site's pages: it opens the intent's [EXTRA_URL] in a WebView and keeps
 * the site's base URL in [getBaseUrlStorage]. A logout or login page of the site ends the browsing:
 * a timed-out session shows as expired, any other asks for the login.
 */
abstract class AbstractEssBrowserActivity : AppCompatActivity(), BrowserPresenter {

    private val urlChecker = UrlChecker()

    protected abstract fun getBaseUrlStorage(): BaseUrlStorage

    protected abstract fun doPromptForLogin()

    protected abstract fun doShowSessionExpired()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                isSiteLeft(request.url.toString())
        }
        setContentView(webView)
        // Without a URL the activity finishes at once, after the empty WebView is set; nothing is
        // stored or loaded.
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        getBaseUrlStorage().storeBaseUrl(UrlChecker.getBaseUrl(url))
        WebViewBrowser(webView, false).loadUrl(url)
    }

    private fun isSiteLeft(url: String): Boolean {
        if (!urlChecker.isUserLoggedOut(url)) return false
        getBaseUrlStorage().storeBaseUrl(null)
        if (urlChecker.didSessionExpire(url)) showSessionExpired() else promptForLogin()
        // Returning true tells WebView not to load the URL, so the logged-out page is never shown.
        return true
    }

    override fun showSessionExpired() = doShowSessionExpired()

    override fun promptForLogin() = doPromptForLogin()

    companion object {
        const val EXTRA_URL = "url"
    }
}
