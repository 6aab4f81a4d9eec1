/*
 * Drives the loading and error UI around a WebView: a progress bar while pages load, and an error
 * layout with a refresh button when a load fails. showNetworkError sets hasErrorOccurred; the flag
 * survives onPageFinished, so the error stays visible, and is cleared at the next onPageStarted.
 * Both onReceivedError variants skip one known web-font failure before showing the error, and each
 * error they process is logged through ErrorLogger. Subclasses can turn off pull-to-refresh by
 * overriding enableSwipeRefreshLayout.
 */
package com.selredex.mobile.esslib.browser.plugins;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selredex.mobile.esslib.R;
import com.selredex.mobile.shared.logging.ErrorLogger;

public class CustomWebViewClient extends WebViewClient {
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private ConstraintLayout errorLayout;
  private Button refreshButton;
  private boolean hasErrorOccurred = false;


  protected CustomWebViewClient(ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout, ConstraintLayout errorLayout, Button refreshButton) {
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.errorLayout = errorLayout;
    this.refreshButton = refreshButton;
    initializeProgressBar(progressBar);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (hasErrorOccurred) {
      hasErrorOccurred = false;
    }

    // Disabling the bar suppresses the spinner only until the next onPageFinished, which enables
    // it again.
    if (progressBar.isEnabled()) {
      showLoading();
    }

    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // Refresh and loading indicators are cleared even after an error. In that case the error
    // layout and button are left alone, so the error screen stays up.
    super.onPageFinished(view, url);
    swipeRefreshLayout.setRefreshing(false);
    hideLoading();
    progressBar.setEnabled(true);
    if (!hasErrorOccurred) {
      swipeRefreshLayout.setEnabled(enableSwipeRefreshLayout());
      refreshButton.setEnabled(false);
      errorLayout.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    // The request and error details are read only on API 23 and up; below that this variant
    // neither shows nor logs anything.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String errorUrl = request.getUrl().toString();
      String errorDescription = error.getDescription().toString();
      int errorCode = error.getErrorCode();
      // Only main-frame failures show the error screen, so a failed image or script leaves the
      // page usable, but every failure is logged.
      if (request.isForMainFrame() && isNotWhitelistedError(errorUrl, errorDescription, errorCode)) {
        showNetworkError();
      }
      logWebError(errorUrl, errorDescription, errorCode);
    }
    super.onReceivedError(view, request, error);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Unlike the variant above, this one has no main-frame check, so any error passed in that is
    // not the font case shows the error screen.
    if (isNotWhitelistedError(failingUrl, description, errorCode)) {
      showNetworkError();
    }
    logWebError(failingUrl, description, errorCode);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  /**
   * Pull-to-refresh is turned off while the error is shown, leaving the refresh button enabled for
   * retrying.
   */
  private void showNetworkError() {
    errorLayout.setVisibility(View.VISIBLE);
    refreshButton.setEnabled(true);
    hasErrorOccurred = true;
    swipeRefreshLayout.setEnabled(false);
  }

  private boolean isNotWhitelistedError(String errorUrl, String errorDescription, int errorCode) {
    boolean hasWebFont =
        errorUrl.contains(".woff") || errorUrl.contains(".ttf") || errorUrl.contains(".otf");
    boolean hasDescription = hasWebFont && errorDescription.equals("net::ERR_CACHE_MISS");
    boolean hasCorrectErrorCode = errorCode == WebViewClient.ERROR_UNKNOWN;

    return !(hasWebFont && hasDescription && hasCorrectErrorCode);
  }

  /**
   * True unless showNetworkError has run since the latest onPageStarted.
   */
  public boolean hasNoErrorOccurredOnPage() {
    return !hasErrorOccurred;
  }

  private void showLoading() {
    progressBar.setVisibility(ProgressBar.VISIBLE);
  }

  private void hideLoading() {
    progressBar.setVisibility(ProgressBar.GONE);
  }

  //Brings the progress bar to the front and tints it with the library's progress bar color
  private void initializeProgressBar(ProgressBar progressBar) {
    progressBar.bringToFront();

    progressBar.getIndeterminateDrawable()
        .setColorFilter(ContextCompat.getColor(progressBar.getContext(), R.color.esslib_progressBarColor),
            PorterDuff.Mode.SRC_IN);
  }

  private void logWebError(String errorUrl, String errorDescription, int errorCode) {
    // Each error is logged as an exception whose message holds the URL, description and code in a
    // single line prefixed "WEBVIEW-ERROR".
    CustomWebViewPluginOnReceive webError = getWebError(errorUrl, errorDescription, errorCode);
    ErrorLogger.Log(webError, ErrorLogger.ErrorLevel.ERROR);
  }

  private CustomWebViewPluginOnReceive getWebError(String errorUrl, String errorDescription, int errorCode) {
    return new CustomWebViewPluginOnReceive(
        "WEBVIEW-ERROR url:" + errorUrl + " error: " + errorDescription + " errorCode: " + errorCode);
  }

  /**
   * Read on each error-free onPageFinished; returning false keeps pull-to-refresh off.
   */
  protected boolean enableSwipeRefreshLayout() {
    return true;
  }
}
