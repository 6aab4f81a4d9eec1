package com.selredex.mobile.lib.auth.token.domain.util

import android.content.Context
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import javax.inject.Inject

/**
 * Use case to determine if there is a pre-CL OAuth token that should be
 * migrated to the post-CL storage.
 */
class ShouldMigrateFromPreClOAuthTokenUseCase @Inject constructor(
    private val tokenRepository: OAuthTokenRepository,
) {
    /**
     * True only when a pre-CL v1 token is still stored; the check reads and changes nothing.
     */
    operator fun invoke(): Boolean {
        return tokenRepository.containsPreClV1Token()
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): ShouldMigrateFromPreClOAuthTokenUseCase {
            return ShouldMigrateFromPreClOAuthTokenUseCase(
                tokenRepository = OAuthTokenRepository.createInstance(context),
            )
        }
    }
}
