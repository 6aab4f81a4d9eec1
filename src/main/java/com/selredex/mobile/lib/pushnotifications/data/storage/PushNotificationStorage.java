/*
 * FirebasePushNotificationStorage implements this in Kotlin and keeps the token in
 * SharedPreferences.
 */
package com.selredex.mobile.lib.pushnotifications.data.storage;

/**
 * The device's Firebase registration token as last saved; an empty string when there is none.
 */
public interface PushNotificationStorage {
    String getToken();

    void saveToken(String token);
}
