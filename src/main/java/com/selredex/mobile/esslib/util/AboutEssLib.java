package com.selredex.mobile.esslib.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * ESS Library Utility Class
 */
public final class AboutEssLib {
    private static final String APP = "ESS Library";
    private static final String VERSION_NAME_DOT_CODE_FORMAT = "%s.%d";

    private AboutEssLib() {
    }

    /**
     * Logs library version to console log
     */
    public static void logLibVersion() {
        Log.d(APP, getLibVersion());
    }

    /**
     * Returns library version
     *
     * @return library version
     */
    @NonNull
    public static String getLibVersion() {
        return String.format(Locale.US, VERSION_NAME_DOT_CODE_FORMAT, "0.0.3", Integer.valueOf(12));
    }
}
