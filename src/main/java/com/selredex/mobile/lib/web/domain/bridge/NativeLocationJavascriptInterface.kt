/*
 * Turns each page call into a JsBridgeFunction that holds the executor and the call's JSON, and
 * passes it to whatever handler is set.
 */
package com.selredex.mobile.lib.web.domain.bridge

import android.webkit.JavascriptInterface
import com.selredex.mobile.web.domain.bridge.JavascriptExecutor
import com.selredex.mobile.web.domain.bridge.JsBridgeFunction

/**
 * The page's location calls, registered on the WebView under [INTERFACE_NAME]; each call
 * ({"callId": ...}) goes to the location helper, which answers it through the page's bridge
 * functions (SelredexCrossPlatform.methodResult / methodError).
 */
class NativeLocationJavascriptInterface(private val javascriptExecutor: JavascriptExecutor) {

    /** Set by the location helper that answers the calls. */
    var onGetLocation: ((JsBridgeFunction) -> Unit)? = null

    /**
     * Without this annotation the WebView does not expose the method to the page.
     */
    @JavascriptInterface
    fun getLocation(functionCallJson: String) {
        // With no handler set, the call is dropped and the page gets no answer.
        onGetLocation?.invoke(JsBridgeFunction(javascriptExecutor, functionCallJson))
    }

    companion object {
        const val INTERFACE_NAME = "androidNativeLocation"
    }
}
