package com.selredex.mobile.mileagetracker.service.securitynotification;

import android.content.SharedPreferences;

public class SharedPrefsSecurityNotificationStorage implements SecurityNotificationStorage {
    private SharedPreferences sharedPreferences;
    private String hideNotificationKey = "hideNotificationKey";

    /**
     * Package-private so instances are built through the factory, which supplies the preferences
     * file.
     */
    SharedPrefsSecurityNotificationStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Uses apply, so the write is asynchronous and nothing reports whether it was persisted.
     */
    @Override
    public void doNotShowSecurityNotificationInFuture() {
        sharedPreferences.edit().putBoolean(hideNotificationKey,true).apply();
    }

    /**
     * Reads the same key that the hide method sets, and returns true when the key has never
     * been written.
     */
    @Override
    public boolean shouldShowSecurityNotification() {
        return !sharedPreferences.getBoolean(hideNotificationKey,false);
    }
}
