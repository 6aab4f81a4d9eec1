/*
 * Web client for the in-app browser that keeps the library plugin's behaviour but turns off
 * pull-to-refresh. After every finished page load it sends a broadcast asking the app to reselect
 * the home tab. The broadcast goes through LocalBroadcastManager, so only receivers registered in
 * this process for that action get it.
 */
package com.selredex.mobile.ess.browser.interfaces;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selredex.mobile.esslib.browser.application.BrowserUseCase;
import com.selredex.mobile.esslib.browser.plugins.CustomWebViewClientPlugin;
import com.selredex.mobile.esslib.browser.plugins.WebViewBrowser;

public class CustomAppWebViewClient extends CustomWebViewClientPlugin {

	public CustomAppWebViewClient(@NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
					@NonNull ConstraintLayout errorLayout, @NonNull Button refreshButton, @NonNull WebViewBrowser webViewBrowser,
					@NonNull BrowserUseCase browserUseCase) {
		super(progressBar, swipeRefreshLayout, errorLayout, refreshButton, webViewBrowser, browserUseCase);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Ask the app to reselect the home tab once the page has loaded
		LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("com.selredex.mobile.app.reselect.home"));
	}

	@Override
	protected boolean enableSwipeRefreshLayout() {
		// Hook overridden to return false, which turns pull-to-refresh off for this client.
		return false;
	}
}
