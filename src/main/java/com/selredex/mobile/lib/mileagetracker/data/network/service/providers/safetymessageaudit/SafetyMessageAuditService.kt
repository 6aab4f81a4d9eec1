/*
 * Reads the most recent safety message confirmation, converts it to audit JSON, adds the network
 * authorization fields and passes the result to the subclass's postSafetyMessageAudit. Subclasses
 * supply only the transport. Fetching the confirmation, building the JSON and handling errors all
 * stay here, and failures are logged rather than passed to the caller.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.safetymessageaudit

import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceJsonHelper
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.ui.SafetyMessageService
import com.selredex.mobile.lib.network.domain.error.BadResponseException

import java.io.IOException

import org.json.JSONObject

@LogCtrl(LogModule.MILEAGE_TRACKER)
abstract class SafetyMessageAuditService constructor(
    private val safetyMessageService: SafetyMessageService
) {
    private val logger: Logger = getLogger()

    fun updateSafetyMessageTime(
        url: String,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ) {
        val confirmation = safetyMessageService.getMostRecentConfirmation()
        // When there is no recent confirmation, nothing is built or sent.
        confirmation?.let {
            try {
                val json = SyncServiceJsonHelper.getSafetyMessageAuditData(it)
                postSafetyMessageAudit(url, networkAuthorization.add(json))
            } catch (e: Exception) {
                logger.atAnalytics()
                    .log(ErrorLogEvent.MileageTracker.mtSafetyMessageError(e.toString(), e.message))
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            }
        }
    }

    @Throws(BadResponseException::class, IOException::class)
    protected abstract fun postSafetyMessageAudit(url: String, json: JSONObject)
}
