/*
 * Builds an EulaService from the app's default SharedPreferences, the given context and the fixed
 * string "eulaConfirmed", creating a new service on every call.
 */
package com.selredex.mobile.core.eula;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class EulaServiceFactory {

    /**
     * Gets EULA service instance
     */
    public static EulaService getInstance(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new EulaService(preferences, context, "eulaConfirmed");
    }
}
