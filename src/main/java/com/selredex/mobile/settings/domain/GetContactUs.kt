/*
 * Resolves the web page URL for a help option, but only while a manual OAuth token is on record.
 * The token lookup comes first: a missing token gives a SessionExpiredException error, and a
 * present one leads to reading the option's URL from the user config. When no URL is found, the
 * function logs a crash report and returns an error result instead of throwing to the caller.
 */
package com.selredex.mobile.settings.domain

import android.content.Context
import com.selredex.mobile.lib.arch.result.ResultResponse
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigException
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.settings.help.ui.HelpOptions

class GetContactUs(
    private val userConfigUseCase: UserConfigUseCase,
    private val oAuthTokenRepository: OAuthTokenRepository
) {

    private val logger: Logger = getLogger(this)

    fun getWebViewUrl(helpOptions: HelpOptions): ResultResponse<Exception, String> {
        return try {
            // The trace tag is passed as a lambda to the repository lookup, so it is built only if
            // the lookup calls it.
            getOauthToken { this.getTraceTag(::getWebViewUrl) }.let { oAuthToken ->
                if (oAuthToken != null) {
                    // A found URL returns straight out of the function; a null URL falls through
                    // to the log and throw below.
                    getContactUsUrl(helpOptions)?.let {
                        return ResultResponse.Success(it)
                    }
                    logger.atCrashReport().error("Unable to get ContactUs url.")
                    // Thrown only to be caught by the handler at the end, which wraps it in an
                    // error result.
                    throw UserConfigException()
                } else {
                    logger.atCrashReport().error("Unable to get Oauth token to get contactus url due to session expire.")
                    ResultResponse.Error(SessionExpiredException())
                }
            }

        } catch (e: UserConfigException) {
            ResultResponse.Error(e)
        }
    }

    fun getOauthToken(lazyMessage: () -> String): OAuthToken? =
        oAuthTokenRepository.findManualOAuthToken(lazyMessage)

    private fun getContactUsUrl(option: HelpOptions): String? {
        val userConfig = userConfigUseCase.getUserConfig()
        // Only ManagerContactUs has a URL here; any other option, or a null config, gives null and
        // so ends in an error.
        return when (option) {
            HelpOptions.ManagerContactUs -> {
                userConfig?.managerContactUsUrl
            }

            else -> null
        }
    }

    companion object {
        fun createInstance(context: Context): GetContactUs {
            return GetContactUs(
                userConfigUseCase = UserConfigUseCase.createInstance(context),
                oAuthTokenRepository = OAuthTokenRepository.createInstance(context),
            )
        }
    }
}
