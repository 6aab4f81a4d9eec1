package com.selredex.mobile.ess.logging;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.selredex.mobile.shared.logging.interfaces.RemoteLogger;

import io.fabric.sdk.android.Fabric;

/**
 * Crashlytics implementation of a remote logger
 */
public class CrashlyticsRemoteLogger implements RemoteLogger {
    private static final String TAG = CrashlyticsRemoteLogger.class.getSimpleName();

    /**
     * Constructor
     * @param context The application context
     */
    public CrashlyticsRemoteLogger(@NonNull Context context) {
        // Fabric is initialised here, so a logger should be built once from the application
        // context before any exception is logged.
        Fabric.with(context, new Crashlytics());
    }

    /**
     * Logs the throwable to Crashlytics
     * @param throwable The throwable to log
     */
    @Override
    public void logException(@Nullable Throwable throwable) {
        try {
            // A null throwable is passed straight to Crashlytics; any failure there is caught
            // below so logging never breaks the caller.
            Crashlytics.logException(throwable);
        }
        catch (Exception e) {
            Log.e(TAG, "Crashlytics failed: ", e);
        }
    }
}
