/*
 * Runs JavaScript in a WebView and logs bridge activity. execute posts the script to the WebView
 * as a javascript: URL. The logging methods turn a function reference into a trace tag for an info
 * line or a crash report.
 */
package com.selredex.mobile.lib.rateapp.data.bridge

import android.webkit.WebView
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import kotlin.reflect.KFunction

@OptIn(ExperimentalStdlibApi::class)
@LogCtrl(module = LogModule.NETWORK)
internal class WebViewJavascriptExecutor(private val webView: WebView) : BaseJavascriptBridge {

    private val logger: Logger = getLogger()

    override fun execute(js: String?) {
        try {
            // Posting moves loadUrl onto the WebView's thread, so execute may be called from any
            // thread. The catch covers only the posting, not errors thrown later inside the
            // runnable.
            webView.post {
                // A null script formats as the text null, giving javascript:null.
                webView.loadUrl(String.format("javascript:%s", js))
            }
        } catch (e: Exception) {
            logger.atCrashReport().log(e)
        }
    }

    override fun logMethod(method: KFunction<*>) {
        val traceTag = getTraceTag(method)
        logger.info("JavascriptBridge: calling $traceTag")
    }

    override fun logBridgeFailure(method: KFunction<*>, e: Exception) {
        val traceTag = getTraceTag(method)
        logger.atCrashReport().log(Exception("Bridge failed: $traceTag", e))
    }
}
