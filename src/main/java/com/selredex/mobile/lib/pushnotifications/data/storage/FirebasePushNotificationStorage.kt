/*
 * Stores the token as a single string entry under one fixed key in the SharedPreferences it is
 * given.
 */
package com.selredex.mobile.lib.pushnotifications.data.storage

import android.content.Context
import android.content.SharedPreferences

class FirebasePushNotificationStorage(
    @Suppress("unused") private val context: Context,
    private val sharedPreferences: SharedPreferences,
) : PushNotificationStorage {

    /**
     * A missing entry gives the empty default. The Elvis covers a null that the platform type
     * could still carry.
     */
    override fun getToken(): String = sharedPreferences.getString(KEY_TOKEN, "") ?: ""

    override fun saveToken(token: String) {
        // apply writes to disk in the background, but a getToken called right afterwards already
        // sees the new value.
        sharedPreferences.edit().putString(KEY_TOKEN, token).apply()
    }

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
