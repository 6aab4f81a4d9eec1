/*
 * Static access point for host app details. Until init is called, every getter delegates to a
 * DummyAppInfo; init replaces it for all later calls.
 */
package com.selredex.mobile.shared.appinfo;

import androidx.annotation.NonNull;

public class AppInfo {
    @NonNull private static HostAppInfo hostAppInfo = new DummyAppInfo();

    public static void init(@NonNull HostAppInfo appInfo) {
        hostAppInfo = appInfo;
    }

    @NonNull
    public static String getUaHostSupplement() {
        return hostAppInfo.getUaHostSupplement();
    }

    @NonNull
    public static String getAppVersion() {
        return hostAppInfo.getAppVersion();
    }

    @NonNull
    public static String getHttpProtocol() {
        return hostAppInfo.getHttpProtocol();
    }

    @NonNull
    public static String getLocale() {
        return hostAppInfo.getLocale();
    }
}
