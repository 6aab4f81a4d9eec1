/*
 * Decides what the embedded browser shows and how each navigation is handled, using UrlChecker to
 * classify URLs. loadLandingPage builds the page URLs from the stored base URL, then loads a given
 * URL, a notification or the menu. shouldInterceptRequest is asked about each navigation: it
 * returns false to let the page load, or handles the URL itself by logging out, showing session
 * expiry, opening the URL elsewhere or swapping in a standby page. Logging out clears the stored
 * base URL, resets the browser and prompts for login. menuUrl, notificationUrl and scormStandbyUrl
 * are set only by setPageUrls, so loadNotification and the SCORM branch rely on loadLandingPage
 * having reached that step.
 */
package com.selredex.mobile.esslib.browser.application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selredex.mobile.esslib.browser.application.interfaces.Browser;
import com.selredex.mobile.esslib.browser.application.interfaces.BrowserPresenter;
import com.selredex.mobile.esslib.browser.application.interfaces.DeviceApp;
import com.selredex.mobile.lib.audit.data.upload.AuditUploader;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;

public class BrowserUseCase {
  protected String menuUrl;
  protected String notificationUrl;
  protected String scormStandbyUrl;
  protected UrlChecker urlChecker;
  private Browser browser;
  private BrowserPresenter presenter;
  private DeviceApp deviceApp;

  private BaseUrlStorage baseUrlStorage;

  private AppAuditLogger auditLogger;
  private AuditUploader auditUploader;

  public BrowserUseCase(@NonNull Browser browser, @NonNull DeviceApp deviceApp,
      @NonNull BaseUrlStorage baseUrlStorage, @NonNull BrowserPresenter presenter,
      @NonNull AppAuditLogger auditLogger, @NonNull AuditUploader auditUploader) {
    this.browser = browser;
    this.deviceApp = deviceApp;
    this.presenter = presenter;
    urlChecker = new UrlChecker();
    this.baseUrlStorage = baseUrlStorage;
    this.auditLogger = auditLogger;
    this.auditUploader = auditUploader;
  }

  protected void setPageUrls(String baseUrl) {
    menuUrl = baseUrl + "web.php/wrapper/menu";
    notificationUrl = baseUrl + "web.php/wrapper/notification/";
    scormStandbyUrl = baseUrl + "web.php/wrapper/lms/inProgress";
  }

  /**
   * Returns false only when no URL was given and no base URL is stored. A given URL that matches a
   * logout page triggers logout instead of being loaded. With no URL, a notification id wins over
   * the menu, and the menu loads only when the browser has no history, so an open session keeps
   * its current page.
   */
  public boolean loadLandingPage(String url, String notificationId) {
    if (url != null && urlChecker.isUserLoggedOut(url)) {
      logout();
      return true;
    }
    if (url != null) {
      browser.loadUrl(url);
      return true;
    }
    String baseUrl = baseUrlStorage.getBaseUrl();
    // With no stored base URL no page URL can be built, so the user is asked to log in again.
    if (baseUrl == null) {
      presenter.promptForLogin();
      return false;
    }
    setPageUrls(baseUrl);
    if (notificationId != null) {
      browser.loadUrl(notificationUrl + notificationId);
    } else if (!browser.hasPageHistory()) {
      browser.loadUrl(menuUrl);
    }
    return true;
  }

  public void loadNotification(@Nullable String notificationId) {
    // A null id loads the notification URL with nothing appended, that is, the page ending in
    // "notification/".
    String id = notificationId == null ? "" : notificationId;
    browser.loadUrl(notificationUrl + id);
  }

  public void logout() {
    baseUrlStorage.storeBaseUrl(null);
    browser.reset();
    presenter.promptForLogin();
  }

  /**
   * Returning true means the navigation is handled here and the WebView must not load it; false
   * lets it load. The checks run in a fixed order, so a logout URL is recognised before the
   * in-app, external or SCORM tests.
   */
  public boolean shouldInterceptRequest(String url, String query) {
    if (url == null) {
      return true;
    }
    if (urlChecker.isUserLoggedOut(url)) {
      // The base URL is read before it is cleared because the audit upload needs it as its target.
      String baseUrl = baseUrlStorage.getBaseUrl();
      baseUrlStorage.storeBaseUrl(null);
      // Session expiry only shows a message and returns; unlike the logout branch it does not
      // reset the browser or prompt for login here.
      if (urlChecker.didSessionExpire(url)) {
        uploadEventsOnLogout("session-expired", baseUrl);
        presenter.showSessionExpired();
        return true;
      } else {
        uploadEventsOnLogout("user-logged-out", baseUrl);
        logout();
        return true;
      }
    }
    if (urlChecker.isInAppUrl(url)) {
      deviceApp.launchInCurrentApp(url);
      return true;
    }
    // Anything that does not match the internal patterns, including ordinary https links, goes to
    // the device browser.
    if (!urlChecker.isUrlInternal(url)) {
      deviceApp.loadInDeviceBrowser(url);
      return true;
    }
    // Only internal URLs reach this check. The WebView shows the standby page with the original
    // query kept, while the course opens in the device browser; for example, query "id=5" loads
    // scormStandbyUrl + "?id=5".
    if (urlChecker.isUrlScormCourse(url)) {
      browser.loadUrl(scormStandbyUrl + (query == null ? "" : "?" + query));
      deviceApp.loadInDeviceBrowser(url);
      return true;
    }
    return false;
  }

  private void uploadEventsOnLogout(String type, String baseUrl){
    auditLogger.log(type);
    auditUploader.uploadEvents(baseUrl);
  }
}
