/*
 * Variant of WebViewCookieHandler, used on API level 19, that sends every cookie in one Cookie
 * header value instead of one list entry per cookie.
 */
package com.selredex.mobile.shared.online;

import com.selredex.mobile.lib.network.domain.WebViewCookieHandler;

import android.webkit.CookieManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KitKatWebViewCookieHandler extends WebViewCookieHandler {

    public KitKatWebViewCookieHandler(CookieManager cookieManager) {
        super(cookieManager);
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {

        Map<String, List<String>> headers = super.get(uri, requestHeaders);
        List<String> cookies = headers.get("Cookie");

        // Combine all cookies into a single Cookie header line, each ending with ";".
        if (cookies != null && cookies.size() > 0) {
            StringBuilder cookieBuilder = new StringBuilder();
            for (String cookie : cookies) {
                cookieBuilder.append(this.withSemicolon(cookie)).append(" ");
            }
            List<String> ret = new ArrayList<>();
            // Each cookie gets a semicolon and a space, then the last space is cut: ["a=1","b=2"]
            // builds "a=1; b=2; " and sends "a=1; b=2;". An empty list is left unchanged.
            ret.add(cookieBuilder.substring(0, cookieBuilder.length() - 1));
            headers.put("Cookie", ret);
        }

        return headers;
    }

    private String withSemicolon(String cookie) {
        // Cookies already ending in ";" are not given a second one.
        if (!cookie.endsWith(";")) {
            return cookie + ";";
        }
        return  cookie;
    }
}
