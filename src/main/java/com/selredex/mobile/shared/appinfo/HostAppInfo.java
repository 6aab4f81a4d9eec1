/*
 * Values the host app supplies to shared code; AppInfo forwards each of its static getters to one
 * implementation of this interface.
 */
package com.selredex.mobile.shared.appinfo;

import androidx.annotation.NonNull;

public interface HostAppInfo {
    @NonNull String getUaHostSupplement();
    @NonNull String getAppVersion();
    @NonNull String getHttpProtocol();
    @NonNull String getLocale();
}
