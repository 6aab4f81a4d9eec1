/*
 * Adds navigation routing and history clearing to the loading and error handling, working with a
 * WebViewBrowser. Each link navigation is handed to BrowserUseCase.shouldInterceptRequest with its
 * URL and query, and a true result stops the WebView from loading it. After each page finishes,
 * the view is made visible, and a pending clear-history request from webViewBrowser is carried out
 * once a page other than about:blank has loaded.
 */
package com.selredex.mobile.esslib.browser.plugins;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selredex.mobile.esslib.browser.application.BrowserUseCase;

public class CustomWebViewClientPlugin extends CustomWebViewClient {

  private static final String ABOUT_BLANK = "about:blank";

  @NonNull
  private WebViewBrowser webViewBrowser;

  @NonNull
  private BrowserUseCase browserUseCase;

  public CustomWebViewClientPlugin(@NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ConstraintLayout errorLayout,
      @NonNull Button refreshButton, @NonNull WebViewBrowser webViewBrowser,
      @NonNull BrowserUseCase browserUseCase) {
    super(progressBar, swipeRefreshLayout, errorLayout, refreshButton);
    this.webViewBrowser = webViewBrowser;
    this.browserUseCase = browserUseCase;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    view.setVisibility(View.VISIBLE);
    // The about:blank check keeps the request pending until a real page finishes, so a blank load
    // does not use it up. The flag is then reset, so history is cleared once per request.
    if(webViewBrowser.isClearHistory() && !ABOUT_BLANK.equals(url)){
      view.clearHistory();
      webViewBrowser.setClearHistory(false);
    }
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
  {
    return browserUseCase.shouldInterceptRequest(request.getUrl().toString(), request.getUrl().getQuery());
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url)
  {
    // This overload receives only the URL string, so the query is parsed from it to match what the
    // other overload passes.
    return browserUseCase.shouldInterceptRequest(url, Uri.parse(url).getQuery());
  }
}
