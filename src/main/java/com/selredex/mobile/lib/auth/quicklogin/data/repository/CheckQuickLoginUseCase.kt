/*
 * Only reads, never writes: it takes the quick-login method from QuickLoginStorage and the legacy
 * encrypted tokens from OAuthTokenRepository. Pre-Mesh data counts only when a method is also
 * saved. A leftover pre-CL or post-CL token with no saved method therefore reads as no pre-Mesh
 * data.
 */
package com.selredex.mobile.lib.auth.quicklogin.data.repository

import android.content.Context
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository

/**
 * Tells whether a quick login is set up, and whether it is one a pre-Mesh version set up.
 */
class CheckQuickLoginUseCase(
    private val quickLoginStorage: QuickLoginStorage,
    private val oAuthTokenRepository: OAuthTokenRepository,
) {

    /** The chosen quick login method is kept in the "quickLoginStorage" preferences. */
    fun hasQuickLoginData(): Boolean = quickLoginStorage.quickLogin != null

    /** Pre-Mesh versions kept their quick-login token encrypted (pre-CL or post-CL), until it is migrated. */
    fun hasPreMeshQuickLoginData(): Boolean =
        hasQuickLoginData() && (oAuthTokenRepository.preClQLToken != null || oAuthTokenRepository.postClQLToken != null)

    /**
     * Factory.getInstance and createInstance both build a new use case with new dependencies from
     * the context on every call; nothing is cached here.
     */
    object Factory {
        @JvmStatic
        fun getInstance(context: Context) =
            CheckQuickLoginUseCase(QuickLoginStorageFactory.getInstance(context), OAuthTokenRepository.createInstance(context))
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = Factory.getInstance(context)
    }
}
