/*
 * Installs a JVM-default CookieHandler backed by the WebView CookieManager, keeping session
 * cookies. It then returns an AndroidHttpApi, so that client's HttpURLConnection requests read and
 * store cookies through that manager.
 */
package com.selredex.mobile.lib.network.data.factory;

import com.selredex.mobile.lib.network.domain.HttpApi;
import com.selredex.mobile.lib.network.domain.WebViewCookieHandler;
import com.selredex.mobile.shared.online.AndroidHttpApi;
import com.selredex.mobile.shared.online.CookieManagerFactory;
import com.selredex.mobile.shared.online.KitKatWebViewCookieHandler;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;

public class ApiServiceFactory {
	public static HttpApi createInstance(Context context) {
		return createHttpConnection(context, CookieManagerFactory.getInstance(false));
	}

	private static HttpApi createHttpConnection(Context context, CookieManager cookieManager) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			CookieSyncManager.createInstance(context);
		}

		// Exactly API level 19 gets the subclass that merges cookies into one header line; every
		// other level uses the base handler.
		CookieHandler.setDefault(android.os.Build.VERSION.SDK_INT == 19 ?
				new KitKatWebViewCookieHandler(cookieManager) :
				new WebViewCookieHandler(cookieManager));

		return new AndroidHttpApi();
	}
}
