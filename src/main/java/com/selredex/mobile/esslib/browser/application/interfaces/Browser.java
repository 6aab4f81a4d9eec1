/*
 * Page view operations that BrowserUseCase drives: history check, load and reset.
 */
package com.selredex.mobile.esslib.browser.application.interfaces;

public interface Browser {
  boolean hasPageHistory();
  void loadUrl(String url);
  void reset();
}
