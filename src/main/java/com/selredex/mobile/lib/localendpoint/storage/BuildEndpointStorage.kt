/*
 * A stored value always wins over the manifest value, and a missing manifest value reads as an
 * empty string, so readers never see null. For example, with nothing stored and meta-data holding
 * ".../v4/ee/", serverUrl returns that URL; after serverUrl = "x", every read returns "x".
 * getInstance reads the application meta-data once and keeps that Bundle for the storage's
 * lifetime. Setters write with apply, and nothing here removes a stored value.
 */
package com.selredex.mobile.lib.localendpoint.storage

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The server endpoint this build talks to: the server URL (ending in "/", e.g. ".../v4/ee/") and
 * the OAuth client id.
 *
 * The live values come from the manifest's application meta-data ([META_SERVER_URL],
 * [META_CLIENT_ID]). The local debug build stores its own choice here (local.ui.LocalActivity);
 * until something is stored the live values are returned.
 */
class BuildEndpointStorage(
    private val preferences: SharedPreferences,
    private val metaData: Bundle?
) {

    var serverUrl: String
        get() = preferences.getString(KEY_SERVER_URL, null) ?: metaData?.getString(META_SERVER_URL).orEmpty()
        set(value) {
            preferences.edit().putString(KEY_SERVER_URL, value).apply()
        }

    var clientId: String
        get() = preferences.getString(KEY_CLIENT_ID, null) ?: metaData?.getString(META_CLIENT_ID).orEmpty()
        set(value) {
            preferences.edit().putString(KEY_CLIENT_ID, value).apply()
        }

    companion object {
        /** Manifest meta-data key of the live server URL. */
        const val META_SERVER_URL = "com.selredex.mobile.SERVER_URL"

        /** Manifest meta-data key of the live OAuth client id. */
        const val META_CLIENT_ID = "com.selredex.mobile.OAUTH_CLIENT_ID"

        private const val PREFERENCES_NAME = "build_endpoint_storage"
        private const val KEY_SERVER_URL = "serverUrl"
        private const val KEY_CLIENT_ID = "clientId"

        fun getInstance(context: Context): BuildEndpointStorage {
            // Falls back to the given context when applicationContext is null.
            val appContext = context.applicationContext ?: context
            val metaData = try {
                appContext.packageManager
                    .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                    .metaData
            } catch (e: PackageManager.NameNotFoundException) {
                // When the package lookup fails, meta-data is null and both getters fall back to
                // an empty string; the same happens when the manifest has no meta-data at all.
                null
            }
            return BuildEndpointStorage(
                appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
                metaData
            )
        }
    }
}
