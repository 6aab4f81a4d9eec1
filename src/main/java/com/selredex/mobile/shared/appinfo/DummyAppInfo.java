/*
 * Fallback HostAppInfo used until the host registers its own. The user-agent supplement and app
 * version return "Unspecified" and log a debug-level exception on every call, so a missing init
 * shows up in the logs. Protocol and locale return fixed defaults without logging.
 */
package com.selredex.mobile.shared.appinfo;

import androidx.annotation.NonNull;

import com.selredex.mobile.shared.logging.ErrorLogger;

class DummyAppInfo implements HostAppInfo {
    private static final String TAG = "DummyAppInfo";

    private static final String UNSPECIFIED = "Unspecified";

    private static final String UNSPECIFIED_UA_HOST = TAG + ": User-Agent Host Supplement not set";
    private static final String UNSPECIFIED_APP_VERSION = TAG + ": App Version not set";

    @Override
    @NonNull
    public String getUaHostSupplement() {
        alertDummyValue(UNSPECIFIED_UA_HOST);
        return UNSPECIFIED;
    }

    @Override
    @NonNull
    public String getAppVersion() {
        alertDummyValue(UNSPECIFIED_APP_VERSION);
        return UNSPECIFIED;
    }

    private void alertDummyValue(@NonNull String error) {
        // The Exception is created only to carry the message and a stack trace into the logger;
        // nothing is thrown.
        ErrorLogger.Log(new Exception(error), ErrorLogger.ErrorLevel.DEBUG);
    }

    @NonNull
    @Override
    public String getHttpProtocol() {
        return "https";
    }

    @NonNull
    @Override
    public String getLocale() {
        return "en";
    }
}
