package com.selredex.mobile.esslib.browser.plugins;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.selredex.mobile.esslib.browser.application.interfaces.Browser;
import com.selredex.mobile.shared.appinfo.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Application level methods for interacting with the webview.
 */
public class WebViewBrowser implements Browser
{
    private static final String ABOUT_BLANK = "about:blank";

    @NonNull
    private WebView webView;
    private boolean clearHistory;

    public WebViewBrowser(@NonNull WebView webView, boolean clearHistory) {
        this.webView = webView;
        this.clearHistory = clearHistory;
    }

    /**
     * Load the url into the web view.
     * @param url the url to load
     */
    @Override
    public void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<>();

        // The app locale is sent as Accept-Language so the server picks the page language from it;
        // loads made directly on the WebView do not carry this header.
        extraHeaders.put("Accept-Language", AppInfo.getLocale());

        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Has the page a history?
     *
     * @return true, if a page other than the blank page is loaded
     */
    @Override
    public boolean hasPageHistory() {
        String webUrl = webView.getUrl();
        // A null URL, meaning nothing was loaded, and the blank page both count as no history.
        return webUrl != null && !ABOUT_BLANK.equals(webUrl);
    }

    /**
     * Resets the web view to its initial state.
     */
    @Override
    public void reset() {
        // The view is hidden after the blank page is loaded, and the flag is set so the caller can
        // clear the back history once the next real page loads.
        webView.loadUrl(ABOUT_BLANK);
        webView.setVisibility(View.INVISIBLE);
        clearHistory = true;
    }

    public boolean isClearHistory() {
        return clearHistory;
    }

    public void setClearHistory(boolean value) {
        clearHistory = value;
    }

}
