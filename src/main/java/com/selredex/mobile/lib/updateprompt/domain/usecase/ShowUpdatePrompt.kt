package com.selredex.mobile.lib.updateprompt.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.appinfo.domain.DeviceMetaData
import com.selredex.mobile.lib.extensions.encodeToUTF8
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionRequest
import com.selredex.mobile.lib.updateprompt.data.repository.factory.AppVersionRepositoryFactory
import com.selredex.mobile.lib.updateprompt.domain.model.AppVersionResult
import com.selredex.mobile.lib.updateprompt.domain.repository.AppVersionRepository
import com.selredex.mobile.lib.updateprompt.storage.AppVersionStorage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@LogCtrl(module = LogModule.LOGIN)
open class ShowUpdatePrompt(
    private val appVersionRepository: AppVersionRepository,
    private val appVersionStorage: AppVersionStorage
) {
    private val logger = getLogger()

    /**
     * Starts as the UTF-8 encoded device app version and may be overwritten on each request.
     */
    private var appVersionName: String = DeviceMetaData.getMobileAppVersion().encodeToUTF8()

    companion object {

        /**
         * Creates a ShowUpdatePrompt backed by the default repository and storage.
         */
        @JvmStatic
        fun createInstance(context: Context): ShowUpdatePrompt {
            return ShowUpdatePrompt(
                AppVersionRepositoryFactory.getInstance(context),
                AppVersionStorage.createInstance(context)
            )
        }
    }

    /**
     * Fetches app update prompt details; returns null if the request fails.
     */
    private suspend fun getAppUpdatePromptInfo(): AppVersionResult? {
        // Any exception from the repository is logged to analytics and the error logger, then
        // turned into null so callers see "no details".
        return try {
            appVersionRepository.updateAppVersionInfo(
                AppVersionRequest(
                    DeviceMetaData.getDeviceType(),
                    getCurrentAppVersion(),
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                )
            )
        } catch (ex: Exception) {
            logger.atAnalytics()
                .log(ErrorLogEvent.AppUpdatePrompt.appVersionError(ex.toString(), ex.message))
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR)
            null
        }
    }

    /**
     * verify whether should show the update prompt
     * @return true if the prompt should be shown, false otherwise or when no details are available.
     */
    suspend fun shouldShowUpdatePrompt(): Boolean {
        return withContext(Dispatchers.IO) {
            // A null result, from failure or no data, means the prompt is not shown.
            getAppUpdatePromptInfo()?.shouldShowPrompt ?: false
        }
    }

    /**
     * Get latest app version name
     * @return latest version name or null object.
     */
    suspend fun getLatestVersionName(): String? {
        // Each call makes its own request, so asking for both the flag and the name fetches twice.
        return withContext(Dispatchers.IO) {
            getAppUpdatePromptInfo()?.latestAppVersionName
        }
    }

    /**
     * Get current app's version name, using the stored latest version name when no prompt is pending
     */
    private fun getCurrentAppVersion(): String {
        // When no prompt is pending, the stored latest version replaces the device version, so it
        // is reported as current; otherwise the last value held is kept.
        if (appVersionStorage.shouldShowUpdatePrompt().not()) {
            appVersionStorage.getLatestVersionName()?.let {
                appVersionName = it
            }
        }
        return appVersionName
    }
}
