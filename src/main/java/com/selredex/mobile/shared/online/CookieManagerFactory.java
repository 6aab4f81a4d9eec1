/*
 * Returns the shared WebView CookieManager singleton, first removing session cookies when asked
 * and the platform is API 21 or newer; on older levels the flag does nothing.
 */
package com.selredex.mobile.shared.online;

import android.os.Build;
import android.webkit.CookieManager;

public class CookieManagerFactory {
	public static CookieManager getInstance(boolean clearSessionCookies) {
		CookieManager cookieManager = CookieManager.getInstance();

		// Wipe out the session cookies when requested (API 21+ only)
		if (clearSessionCookies && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeSessionCookies(null);
		}

		return cookieManager;
	}
}
