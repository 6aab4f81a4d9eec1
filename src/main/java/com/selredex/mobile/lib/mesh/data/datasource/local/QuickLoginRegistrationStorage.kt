/*
 * Keeps a single registration request as a JSON string in a private preferences file, and converts
 * it with Gson on every read and write.
 */
package com.selredex.mobile.lib.mesh.data.datasource.local

import android.content.Context
import com.google.gson.Gson
import com.selredex.mobile.lib.mesh.data.model.GsonRegisterQuickLoginRequest

/**
 * The last quick-login registration request sent, as JSON; null when none was sent.
 */
class QuickLoginRegistrationStorage(context: Context) {
    private val preferences = context.getSharedPreferences("quick_login_registration", Context.MODE_PRIVATE)

    /**
     * Setting null puts a null string, which removes the key, so the next read returns null.
     */
    var request: GsonRegisterQuickLoginRequest?
        get() = preferences.getString(KEY_REQUEST, null)?.let { Gson().fromJson(it, GsonRegisterQuickLoginRequest::class.java) }
        set(value) = preferences.edit().putString(KEY_REQUEST, value?.let { Gson().toJson(it) }).apply()

    private companion object {
        const val KEY_REQUEST = "request"
    }
}
