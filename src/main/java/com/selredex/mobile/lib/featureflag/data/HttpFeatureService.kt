/*
 * Reads a feature flag over HTTP by joining a base URL with a fixed path and taking the "enabled"
 * boolean from the JSON reply. Any Exception thrown by the read or the parse is reported to
 * analytics and the crash reporter. The method then returns false, so callers treat a failure as a
 * disabled feature.
 */
package com.selredex.mobile.lib.featureflag.data

import com.selredex.mobile.lib.extensions.getBooleanIfExists
import com.selredex.mobile.lib.featureflag.domain.FeatureService
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.network.domain.HttpApi

@LogCtrl(LogModule.API)
class HttpFeatureService(private val server: HttpApi) : FeatureService {

    private val log: Logger = getLogger()

    override fun getEssRecoveryUsernameState(baseUrl: String): Boolean {
        return try {
            log.trace("getEssRecoveryUsernameState : {}", baseUrl)
            // The path is appended with no separator, so baseUrl must end with '/' for the path to
            // form a valid segment.
            val ret = server.readJson(
                "$baseUrl$END_POINT_FOR_CHECKING_STATE"
            )
            log.trace("getEssRecoveryUsernameState : ret={}", ret)

            ret.getBooleanIfExists("enabled")
        } catch (e: Exception) {
            log.atAnalytics().log(
                ErrorLogEvent.Other.isRecoverUsernameAvailableFailure(
                    e.toString(),
                    e.message
                )
            )
            log.atCrashReport().error("getEssRecoveryUsernameState", e)
            false
        }
    }
}
