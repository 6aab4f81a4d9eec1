/*
 * Builds the security notification storage on an app-private shared preferences file; the private
 * constructor leaves the static method as the only entry point.
 */
package com.selredex.mobile.mileagetracker.service.securitynotification;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityNotificationStorageFactory {

    private SecurityNotificationStorageFactory() {

    }

    /**
     * Each call wraps the same named preferences file, so all returned instances share one
     * persisted flag.
     */
    public static SharedPrefsSecurityNotificationStorage getInstance(Context context) {
        // Create the SharedPreferences object
        SharedPreferences sharedPreferences = context.
                getSharedPreferences("securityNotificationStorage", Context.MODE_PRIVATE);
        return new SharedPrefsSecurityNotificationStorage(sharedPreferences);
    }

}
