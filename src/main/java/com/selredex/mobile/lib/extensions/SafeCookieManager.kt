/*
 * Wraps WebView's CookieManager behind a lazily fetched, cached instance, so nothing reaches it
 * when no WebView provider exists or getInstance throws. Each method forwards through instance and
 * does nothing when no manager was obtained. In that case the methods return null where their type
 * allows it, and getCookie returns an empty string.
 */
package com.selredex.mobile.lib.extensions

import android.webkit.CookieManager
import android.webkit.WebView
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger

object SafeCookieManager {
private var _manager: CookieManager? = null
private val logger: Logger = getLogger(this)

private val instance: CookieManager?
get() {
// A failure leaves _manager null, so the fetch is retried on every access until one succeeds.
if (_manager == null) {
if (WebViewUtil.isWebViewEnabled()) {
try {
_manager = CookieManager.getInstance()
} catch (e: Exception) {
logger.atCrashReport().error("Cannot get Cookie manager instance: ${e.message}")
}
} else {
logger.info("No webView installed")
}
}

return _manager
}

fun setAcceptThirdPartyCookies(webView: WebView, isAccept: Boolean) {
instance?.setAcceptThirdPartyCookies(webView, isAccept)
}

fun setCookie(domain: String, cookie: String): Unit? {
return instance?.setCookie(domain, cookie)
}

fun getCookie(url: String): String {
val cookie = instance?.getCookie(url)
return cookie ?: ""
}

fun removeSessionCookies(): Unit? {
return instance?.removeSessionCookies(null)
}

fun removeSessionCookies(callback: () -> Unit): Unit? {
// CookieManager takes a ValueCallback of Boolean, so the callback is wrapped and that result is
// dropped.
return instance?.removeSessionCookies {
callback.invoke()
}
}

fun removeAllCookies(callback: () -> Unit): Unit? {
return instance?.removeAllCookies {
callback.invoke()
}
}

fun flush(): Unit? {
return instance?.flush()
}
}
