/*
 * Builds a device description from device metadata and the stored push token, sends it through the
 * device repository, and, when a result comes back, tags analytics and crash reporting with the
 * returned mesh master id. The companion factory builds both collaborators from a Context. Any
 * exception is logged as an analytics error event and then rethrown, so callers still see the
 * failure.
 */
package com.selredex.mobile.lib.login.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.appinfo.domain.DeviceMetaData
import com.selredex.mobile.lib.extensions.encodeToUTF8
import com.selredex.mobile.lib.logger.data.AnalyticsLogger
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.CrashLogger
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDevice
import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDeviceRequest
import com.selredex.mobile.lib.mesh.data.repository.DeviceRepositoryServiceFactory
import com.selredex.mobile.lib.mesh.domain.model.UpdateDeviceResult
import com.selredex.mobile.lib.mesh.domain.repository.DeviceRepository
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory

@LogCtrl(module = LogModule.LOGIN)
class UpdateDeviceInfoUseCase(
    private val deviceRepository: DeviceRepository,
    private val pushNotificationStorage: PushNotificationStorage,
) {

    companion object Factory {
        /**
         * Both the repository and the push storage are created from the same context passed in
         * here.
         */
        fun createInstance(context: Context): UpdateDeviceInfoUseCase {
            return UpdateDeviceInfoUseCase(
                deviceRepository = DeviceRepositoryServiceFactory.createInstance(context),
                pushNotificationStorage = PushNotificationStorageFactory.createInstance(context),
            )
        }
    }

    private val logger: Logger = getLogger()

    /**
     * Returns null when the repository returns null; in that case no user id is set and no success
     * event is logged.
     */
    suspend fun updateDeviceInfo(): UpdateDeviceResult? {
        try {
            // Only the OS and app versions go through encodeToUTF8, while the name and type are
            // sent as returned, and the token is read from push storage at call time.
            val gsonDevice = GsonUpdateDevice(
                name = DeviceMetaData.getDeviceName(),
                osVersion = DeviceMetaData.getDeviceOSVersion().encodeToUTF8(),
                appVersion = DeviceMetaData.getMobileAppVersion().encodeToUTF8(),
                deviceType = DeviceMetaData.getDeviceType(),
                notificationRegistration = pushNotificationStorage.getToken()
            )
            val gsonUpdateDeviceRequest = GsonUpdateDeviceRequest(gsonDevice)
            val deviceInfoResult = deviceRepository.updateDeviceInfo(gsonUpdateDeviceRequest)

            // The user ids and the success event depend on a non-null result, so a null response
            // leaves the previous logger identity unchanged.
            deviceInfoResult?.let { result ->
                AnalyticsLogger.getHandler().setUserId(result.meshMasterId)
                // The crash handler and the analytics handler get the same id, so reports from
                // both can be matched to one user.
                CrashLogger.handler.setUserId(result.meshMasterId)
                logger.atAnalytics().log(AppBehaviorLogEvent.Login.updateDeviceInfoSuccess)
            }

            return deviceInfoResult
        } catch (e: Exception) {
            // Both e.toString() and e.message are passed, and the message may be null.
            val event = ErrorLogEvent.Login.updateDeviceInfoError(e.toString(), e.message)
            logger.atAnalytics().log(event)
            // Rethrowing after logging keeps the error visible to the caller instead of turning it
            // into a null result.
            throw e
        }
    }
}
