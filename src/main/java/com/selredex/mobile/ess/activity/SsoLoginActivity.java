/*
 * Hosts the single sign-on page for employee accounts in a WebView and turns its outcome into an
 * activity result. onCreate wires the error page, refresh button and pull-to-refresh to reload the
 * page. It then installs a web client that watches for employee home pages, tags the user agent,
 * enables JavaScript and loads the "sso_url" extra. Reaching a home page records the user as SSO
 * and finishes with RESULT_OK, the base URL and the ESS account type. Back finishes with
 * RESULT_CANCELED. SsoClientLoginActivity builds on this setup through the shared fields.
 */
package com.selredex.mobile.ess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.esslib.browser.application.UrlChecker;
import com.selredex.mobile.esslib.browser.plugins.CustomWebViewClient;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettings;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettingsFactory;
import com.selredex.mobile.shared.session.helper.SsoUserStorage;
import com.selredex.mobile.shared.session.helper.SsoUserStorageFactory;
import com.selredex.mobile.shared.util.UserAgentHelper;

public class SsoLoginActivity extends AppCompatActivity {

	private static final String USER_AGENT_SUPPLEMENT = "SSO";

	/**
	 * Package-private, with the other views protected, so the subclass can attach its own client
	 * to the same views.
	 */
	WebView webView;
	protected ConstraintLayout errorLayout;
	protected Button refreshButton;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected ProgressBar progressBar;
	private SsoUserStorage ssoUserStorage;
	protected QuickLoginDisplaySettings quickLoginDisplaySettings;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sso_login);

		String url = getIntent().getStringExtra("sso_url");

		webView = findViewById(R.id.ess_view);
		errorLayout = findViewById(R.id.errorPageLayout);
		TextView textView = findViewById(R.id.networkErrorTextView);
		textView.setText(R.string.sso_network_issue_message);
		refreshButton = findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before reloading; the same button is also handed to the web client
				// below.
				refreshButton.setEnabled(false);
				webView.reload();
			}
		});
		swipeRefreshLayout = findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.reload();
			}
		});
		progressBar = findViewById(R.id.progressBarWeb);
		quickLoginDisplaySettings = QuickLoginDisplaySettingsFactory.getInstance();
		ssoUserStorage = SsoUserStorageFactory.createInstance();

		webView.setWebViewClient(new CustomWebViewClient(progressBar, swipeRefreshLayout, errorLayout, refreshButton) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Either the classic menu page or the app route counts as reaching home. Any other
				// URL returns false and loads normally in the WebView.
				boolean isRedirectToHome = url.contains("ee-menu.php") || url.contains("ee/web.php/app");

				if (!isRedirectToHome) {
					return false;
				}

				// A home URL that yields no base URL also falls through to false and loads
				// normally.
				String baseUrl = UrlChecker.getBaseUrl(url);

				if (baseUrl != null) {
					ssoUserStorage.setSsoUser(true);

					Intent intent = new Intent();
					intent.putExtra("baseUrl", baseUrl);
					intent.putExtra("accountType", AccountType.ESS);
					setResult(RESULT_OK, intent);

					// Returning true keeps the WebView from loading the home page while the
					// activity closes.
					SsoLoginActivity.this.finish();

					return true;
				}

				return false;
			}
		});

		WebSettings webViewSettings = webView.getSettings();
		String userAgent = webViewSettings.getUserAgentString();
		// Combines the default agent with the "SSO" marker through the helper; this happens before
		// loadUrl, so the first request already carries it.
		userAgent = UserAgentHelper.getUserAgent(userAgent, USER_AGENT_SUPPLEMENT);
		webViewSettings.setUserAgentString(userAgent);

		webViewSettings.setJavaScriptEnabled(true);

		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Turns the quick-login icon off, then passes back the "username" extra given on entry
		// unchanged, which may be null.
		quickLoginDisplaySettings.setDisplayQuickIcon(false);

		Intent intent = new Intent();
		String quickUsername = getIntent().getStringExtra("username");
		intent.putExtra("username", quickUsername);
		setResult(RESULT_CANCELED, intent);

		// Calls finish() directly instead of super, so the result set above is what the caller
		// receives.
		finish();
	}
}
