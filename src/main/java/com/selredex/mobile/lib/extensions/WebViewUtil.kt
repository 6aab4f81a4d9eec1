/*
 * Reports on the current WebView provider (its version and whether one exists) and hands out
 * SafeCookieManager, which checks isWebViewEnabled before it fetches CookieManager.
 */
package com.selredex.mobile.lib.extensions

import android.webkit.WebView
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger

object WebViewUtil {
val logger: Logger = getLogger(this)

fun getWebViewVersion(): String {
return try {
// Gives an empty string when no package is current. On an exception, the logged error text itself
// is returned as the version.
WebView.getCurrentWebViewPackage()?.versionName.orEmpty()
} catch (e: Exception) {
("Error when getting Webview package: ${e.message}".also {
logger.atCrashReport().info(it)
})
}
}

fun getCookieManager(): SafeCookieManager {
return SafeCookieManager
}

fun isWebViewEnabled(): Boolean {
// No current WebView package means no usable WebView provider
return WebView.getCurrentWebViewPackage()?.packageName != null
}
}
