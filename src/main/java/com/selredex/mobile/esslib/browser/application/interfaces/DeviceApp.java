/*
 * Ways BrowserUseCase opens URLs outside the WebView: in the device browser or in the current app.
 */
package com.selredex.mobile.esslib.browser.application.interfaces;

import androidx.annotation.Nullable;

public interface DeviceApp {
  void loadInDeviceBrowser(@Nullable String url);
  void launchInCurrentApp(@Nullable String url);
}
