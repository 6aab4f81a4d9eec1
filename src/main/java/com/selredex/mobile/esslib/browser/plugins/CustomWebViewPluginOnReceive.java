/*
 * Exception type that CustomWebViewClient builds to pass WebView error text to ErrorLogger.
 */
package com.selredex.mobile.esslib.browser.plugins;

class CustomWebViewPluginOnReceive extends Exception{
    CustomWebViewPluginOnReceive(String message) {
        super(message);
    }
}
