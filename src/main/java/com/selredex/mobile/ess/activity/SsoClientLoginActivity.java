/*
 * Client-account variant of the SSO login screen. It reuses the parent's layout, views and
 * user-agent setup, but swaps in a web client that ends the login at the first client-area URL.
 * There it marks the user as SSO, returns the trimmed base URL with the MSS account type as an OK
 * result, and closes.
 */
package com.selredex.mobile.ess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.selredex.mobile.ess.browser.interfaces.helper.ClientUrlChecker;
import com.selredex.mobile.esslib.browser.plugins.CustomWebViewClient;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.shared.session.helper.SsoUserStorage;
import com.selredex.mobile.shared.session.helper.SsoUserStorageFactory;

public class SsoClientLoginActivity extends SsoLoginActivity {

	private SsoUserStorage ssoUserStorage;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("sso_url");
		ssoUserStorage = SsoUserStorageFactory.createInstance();

		// Replaces the client installed by the parent's onCreate, so the parent's employee
		// home-page check no longer applies.
		webView.setWebViewClient(new CustomWebViewClient(progressBar, swipeRefreshLayout, errorLayout, refreshButton) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matches any URL containing "cl" anywhere. A host containing it passes this check
				// but yields no base URL unless the path holds "/cl/", and the page then loads
				// normally.
				boolean isRedirectToHome = url.contains("cl") || url.contains("cl/cl-login.php");

				if (!isRedirectToHome) {
					return false;
				}

				String baseUrl = ClientUrlChecker.getBaseUrl(url);

				if (baseUrl != null) {
					ssoUserStorage.setSsoUser(true);

					Intent intent = new Intent();
					intent.putExtra("baseUrl", baseUrl);
					intent.putExtra("accountType", AccountType.MSS);
					setResult(RESULT_OK, intent);

					SsoClientLoginActivity.this.finish();

					return true;
				}

				return false;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		// Loads the same extra URL the parent already started, now under the replacing client.
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The parent hides the quick-login icon and returns RESULT_CANCELED with the username.
		super.onBackPressed();
	}
}
