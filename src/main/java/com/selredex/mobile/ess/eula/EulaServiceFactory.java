/*
 * Builds a EULA service over the app's default shared preferences, keeping acceptance under the
 * "eulaConfirmed" key. Each call returns a new service that reads and writes the same stored flag.
 */
package com.selredex.mobile.ess.eula;

import android.content.Context;
import android.preference.PreferenceManager;

public class EulaServiceFactory {

    public static EulaService getInstance(Context context) {
        return new EulaService(
                PreferenceManager.getDefaultSharedPreferences(context),
                context,
                "eulaConfirmed");
    }
}
