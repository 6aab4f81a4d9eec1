/*
 * Bridges java.net cookie handling to the WebView CookieManager. Outgoing requests get the
 * manager's cookies for the URI, and Set-Cookie response headers are written back into it.
 */
package com.selredex.mobile.lib.network.domain;

import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewCookieHandler extends CookieHandler {

	private final CookieManager cookieManager;

	public WebViewCookieHandler(CookieManager cookieManager) {
		this.cookieManager = cookieManager;
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
		Map<String, List<String>> ret = new HashMap<>();

		List<String> cookies = new ArrayList<>();
		ret.put("Cookie", cookies);

		// A string like "a=1; b=2" splits into "a=1" and "b=2". The Cookie key is present even
		// when the list stays empty.
		String cs = cookieManager.getCookie(uri.toString());

		if (cs != null) {
			Collections.addAll(cookies, cs.split("\\s*;\\s*"));
		}

		if (requestHeaders != null) {
			// Cookie values the caller already set are kept, after the stored ones.
			List<String> rawCookies = requestHeaders.get("Cookie");
			if (rawCookies != null) {
				cookies.addAll(rawCookies);
			}
		}

		return ret;
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		if (responseHeaders == null) return;

		List<String> cookieList = responseHeaders.get("Set-Cookie");

		if (cookieList != null) {
			for (String spec : cookieList) {
				cookieManager.setCookie(uri.toString(), spec);
			}
		}
	}
}
