package com.selredex.mobile.lib.auth.quicklogin.data.repository

import android.content.Context
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory

/**
 * Tells whether a quick login set up by a pre-Mesh version is still stored.
 */
class CheckQuickLoginUseCase(private val quickLoginStorage: QuickLoginStorage) {

    /** Pre-Mesh versions kept the chosen quick login method in the "quickLoginStorage" preferences. */
    fun hasPreMeshQuickLoginData(): Boolean = quickLoginStorage.quickLogin != null

    object Factory {
        @JvmStatic
        fun getInstance(context: Context) =
            CheckQuickLoginUseCase(QuickLoginStorageFactory.getInstance(context))
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = Factory.getInstance(context)
    }
}
