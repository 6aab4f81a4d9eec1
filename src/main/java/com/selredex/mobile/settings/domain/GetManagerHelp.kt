/*
 * Fetches the manager help PDF URL from the user config, guarded by a check that a manual OAuth
 * token exists. Without a token the result is a SessionExpiredException error. With a token, a
 * missing config or URL raises a UserConfigException, which the handler turns into an error
 * result.
 */
package com.selredex.mobile.settings.domain

import android.content.Context
import com.selredex.mobile.lib.arch.result.ResultResponse
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigException
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

class GetManagerHelp(
    private val oAuthTokenRepository: OAuthTokenRepository,
    private val userConfigUseCase: UserConfigUseCase
) {
    private val logger: Logger = getLogger(this)

    fun getManagerHelpUrl(): ResultResponse<Exception, String> {
        return try {
            if (getOauthToken() != null) {
                // getManagerHelpUrlFromUserConfig either returns a non-null string or throws, so a
                // config without the URL ends in the catch below.
                getManagerHelpUrlFromUserConfig()?.let {
                    return ResultResponse.Success(it)
                } ?: run {
                    logger.error("Unable to get Manager help url.")
                    return ResultResponse.Error(HelpDataUnavailableException())
                }
            } else {
                logger.error("Unable to get Oauth token to get manager help url due to session expire.")
                ResultResponse.Error(SessionExpiredException())
            }
        } catch (e: UserConfigException) {
            // A new UserConfigException is returned here, not the caught instance.
            ResultResponse.Error(UserConfigException())
        }
    }

    private fun getManagerHelpUrlFromUserConfig(): String {
        return userConfigUseCase.getUserConfig()?.managerHelpPdfUrl ?: run {
            logger.error("Unable to get ContactUs url.")
            throw UserConfigException()
        }
    }

    internal fun getOauthToken(): OAuthToken? =
        oAuthTokenRepository.findManualOAuthToken { this.getTraceTag(::getOauthToken) }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): GetManagerHelp {
            return GetManagerHelp(
                oAuthTokenRepository = OAuthTokenRepository.createInstance(context),
                userConfigUseCase = UserConfigUseCase.createInstance(context)
            )
        }
    }
}
