/*
 * Screen prompts that BrowserUseCase shows on session expiry and when login is needed.
 */
package com.selredex.mobile.esslib.browser.application.interfaces;

public interface BrowserPresenter {
  void showSessionExpired();
  void promptForLogin();
}
