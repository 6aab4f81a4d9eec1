/*
 * Runs the device id migration check for the pre-Pie storage. migrate() asks the token use case
 * whether a move from the old ClOAuth token store is due, and checks whether the pre-Pie storage
 * still holds a device id. If a move is due and that id is missing, it clears quick login, wipes
 * the pre-Pie store, ensures a current device id and flags a migration notice. Otherwise it only
 * ensures a device id. The Factory companion builds all four collaborators from a Context.
 */
package com.selredex.mobile.lib.devicemigrations.pie.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.token.domain.util.ShouldMigrateFromPreClOAuthTokenUseCase
import com.selredex.mobile.lib.devicemigrations.device.data.factory.DeviceIdStorageFactory
import com.selredex.mobile.lib.devicemigrations.device.data.factory.PrePieDeviceIdStorageFactory
import com.selredex.mobile.lib.devicemigrations.device.domain.DeviceIdStorage
import com.selredex.mobile.lib.devicemigrations.device.domain.PrePieDeviceIdStorage
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory

/**
* Handle ClAuth token cache migration logic
*/
class PrePieMigrationUseCase(
    private val deviceIdStorage: DeviceIdStorage,
    private val prePieDeviceIdStorage: PrePieDeviceIdStorage,
    private val shouldMigrateFromPreClOAuthTokenUseCase: ShouldMigrateFromPreClOAuthTokenUseCase,
    private val clearQuickLoginUseCase: ClearQuickLoginUseCase
) {
    /**
     * Both branches end by giving deviceIdStorage a generated id if it still reads "unknown".
     */
    fun migrate() {
        if (requiresMigration()) {
            handleFailedPrePieMigration()
        } else {
            createUniqueDeviceIdIfRequired()
        }
    }

    private fun requiresMigration(): Boolean {
        return hasQuickLoginWithoutPrePieDeviceIdCache()
    }

    private fun hasPrePieDeviceIdCache(): Boolean {
        // "unknown" is treated as the no-id sentinel; any other string, even an empty one, counts
        // as a cached id.
        return prePieDeviceIdStorage.deviceId != "unknown"
    }

    private fun hasQuickLoginWithoutPrePieDeviceIdCache(): Boolean {
        // The && short-circuits, so the pre-Pie storage is only read when invoke() is true.
        // Example: invoke() true and deviceId "unknown" gives true, while invoke() true with a
        // stored id gives false.
        return shouldMigrateFromPreClOAuthTokenUseCase.invoke() && !hasPrePieDeviceIdCache()
    }

    private fun createUniqueDeviceIdIfRequired() {
        // Only the sentinel is overwritten, so an existing id is never replaced and a second call
        // keeps the first generated id.
        if (deviceIdStorage.deviceId == "unknown") {
            deviceIdStorage.deviceId = DeviceIdStorage.generateUniqueId()
        }
    }

    private fun clearQuickLogin(auditCallSite: String) {
        clearQuickLoginUseCase.clearQuickLogin(auditCallSite)
    }

    /**
     * Being internal, this recovery path can also be run directly within the module, without the
     * requiresMigration check.
     */
    internal fun handleFailedPrePieMigration() {
        // getTraceTag on the function reference supplies the audit call-site label passed to
        // clearQuickLogin.
        clearQuickLogin(getTraceTag(::handleFailedPrePieMigration))
        prePieDeviceIdStorage.clear()
        createUniqueDeviceIdIfRequired()
        // The notification flag is written after clear() on the same storage, so that wipe cannot
        // remove it.
        prePieDeviceIdStorage.setShouldShowMigrationNotification(true)
    }

    companion object Factory {

        @JvmStatic
        fun getInstance(context: Context): PrePieMigrationUseCase {
            val deviceIdStorage = DeviceIdStorageFactory.getInstance(context)
            val prePieDeviceIdStorage = PrePieDeviceIdStorageFactory.getInstance(context)
            val shouldMigrateFromPreClOAuthTokenUseCase = ShouldMigrateFromPreClOAuthTokenUseCase.createInstance(context)
            val clearQuickLoginUseCase = ClearQuickLoginUseCaseFactory.createInstance(context)
            return PrePieMigrationUseCase(
                deviceIdStorage,
                prePieDeviceIdStorage,
                shouldMigrateFromPreClOAuthTokenUseCase,
                clearQuickLoginUseCase
            )
        }
    }
}
