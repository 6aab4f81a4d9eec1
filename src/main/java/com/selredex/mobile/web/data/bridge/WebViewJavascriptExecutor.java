package com.selredex.mobile.web.data.bridge;

import com.selredex.mobile.web.domain.bridge.JavascriptExecutor;

import android.webkit.WebView;

/**
 * Javascript executor based on a web view
 */
public class WebViewJavascriptExecutor
        implements JavascriptExecutor {
    private WebView webView;

    public WebViewJavascriptExecutor(WebView webView) {
        this.webView = webView;
    }

    /**
     * Executes a javascript function, method or script.
     * @param script the javascript to run
     */
    @Override
    public void execute(String script) {
        // Posting runs the load on the WebView's thread, so this method may be called from any
        // thread, including the JavaScript bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:%s", script));
            }
        });
    }
}
