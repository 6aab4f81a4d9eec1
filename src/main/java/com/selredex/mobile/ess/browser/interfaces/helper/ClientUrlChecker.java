/*
 * Extends the base URL checker with client-area rules. Paths under "/cl/" count as internal, while
 * client logout and login pages, SSO logout paths and the app login route count as logout pages.
 */
package com.selredex.mobile.ess.browser.interfaces.helper;

import com.selredex.mobile.esslib.browser.application.UrlChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientUrlChecker extends UrlChecker {

	public ClientUrlChecker() {
		patternsForInternalUrls.add(Pattern.compile(".*/cl/.*"));
		patternsForLogoutPages.add(Pattern.compile(".*cl-logout.php.*"));
		patternsForLogoutPages.add(Pattern.compile(".*cl-login.php.*"));
		patternsForLogoutPages.add(Pattern.compile(".*/sso/logout/.*"));
		patternsForLogoutPages.add(Pattern.compile(".*/app/login/?$"));
		patternsForLogoutPages.add(Pattern.compile(".*/app/login\\?.*"));
	}

	public static String getBaseUrl(String url) {
		Pattern pattern = Pattern.compile("(.*/cl/)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(url);

		if (matcher.find()) {
			return matcher.group(0);
		}

		return null;
	}
}
