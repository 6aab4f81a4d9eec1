package com.selredex.mobile.lib.devicemigrations.migration.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.BiometricCipherInitializerFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherEntryPoint
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinSessionCipherInitializer
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.network.data.retrofit.error.OAuthResetQuickLoginException
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.util.encryption.EncryptionHelper

import dagger.hilt.android.EntryPointAccessors

/**
 * Handles migrating pre-mesh QL flows of the app.
 */
@LogCtrl(module = LogModule.LOGIN)
class PreMeshMigrationUseCase(
    private val oAuthTokenRepository: OAuthTokenRepository,
    private val baseUrlStorage: BaseUrlStorage,
    private val clearQuickLoginUseCase: ClearQuickLoginUseCase,
    private val pinCipherInitializer: CipherInitializer,
    private val biometricCipherInitializer: CipherInitializer?,
    private val pinCipherStorage: PinCipherStorage,
    private val accountStorage: AccountStorage,
    private val preMeshPinCipherStorage: PinCipherStorage,
    private val pinMeshCipherInitializer: CipherInitializer,
    private val cipherStorage: CipherStorage

) {

    private val logger: Logger = getLogger(this)

    /**
     * Exceptions are logged and rethrown after cleanup, so callers still see the original failure.
     */
    suspend fun migrateQlToken(quickLoginRequest: QuickLoginRequest) {
        try {

            // The CipherInitializer has to be set before the token is fetched.
            cipherStorage.setCipherInitializer(
                if (isPinFlow()) pinCipherInitializer else biometricCipherInitializer
            )

            val baseUrl = quickLoginRequest.baseUrl
            // Must run after the cipher initializer is set, because fetching the token depends on
            // it.
            val oAuthToken = oAuthTokenRepository.fetchQuickLoginOAuthToken(
                baseUrl = baseUrl,
                quickLoginRequest = quickLoginRequest
            )

            // Store oAuthToken
            oAuthTokenRepository.saveManualOAuthToken(oAuthToken = oAuthToken)
            // The same token is saved both as the manual token and as the quick login token.
            oAuthTokenRepository.saveQLOAuthToken(oAuthToken = oAuthToken)
            baseUrlStorage.storeBaseUrl(baseUrl)

            // Only runs when a stored pin decrypts to a non-empty value; biometric users skip pin
            // cipher migration.
            if (isPinFlow()) {
                migratePinCipherStorage()
            }

            // Legacy data is cleared only after the new token, base URL and pin cipher values are
            // saved, so a failure earlier leaves the legacy data in place.
            clearPreMeshQuickLogin()
        } catch (exception: Exception) {
            logger.atCrashReport().error("migrateQLToken : error", exception)
            logger.atInternalAndExternalAudit()
                .log(
                    ErrorLogEvent.Authentication.quickLoginTokenMigrationError(
                        exception
                    )
                )

            // Clears quick login if the appropriate exception is thrown
            if (exception is OAuthResetQuickLoginException) {
                // Only this exception type clears quick login; other failures leave it intact
                // before rethrowing.
                clearQuickLoginUseCase.clearQuickLogin(
                    auditCallSite = getTraceTag(
                        callingClass = this,
                        function = this::migrateQlToken
                    )
                )
            }

            throw exception
        }
    }

    /**
     * Migrates the legacy quick login pin cipher storage.  If unavailable during migration, an
     * [OAuthResetQuickLoginException] is thrown to ensure quick login is cleaned up properly.
     *
     * @throws OAuthResetQuickLoginException
     */
    private fun migratePinCipherStorage() {
        // Missing legacy values raise OAuthResetQuickLoginException, which is rethrown so
        // migrateQlToken clears quick login; any other error is logged and rethrown so legacy
        // data is kept.
        try {
            // Get the legacy confirmation value and save it
            val confirmationValue = preMeshPinCipherStorage.confirmation
            // Confirmation is checked before salt, so a missing confirmation fails without
            // touching the salt.
            if (confirmationValue == null) {
                throw OAuthResetQuickLoginException(
                    "PinCipherStorage.confirmation not found."
                )
            }

            // Written before the salt is checked, so a missing salt can leave the confirmation
            // already copied.
            pinCipherStorage.storeConfirmation(confirmationValue)


            // Get the legacy salt value and save it
            val saltValue = preMeshPinCipherStorage.salt
            if (saltValue == null) {
                throw OAuthResetQuickLoginException(
                    "PinCipherStorage.salt not found."
                )
            }

            pinCipherStorage.storeSalt(saltValue)

            // Use the mesh pin initializer for the migrated values.
            cipherStorage.setCipherInitializer(pinMeshCipherInitializer)

        } catch (exception: OAuthResetQuickLoginException) {
            // Rethrown explicitly so the general catch below does not swallow it.
            throw exception
        } catch (exception: Exception) {
            // Other failures are logged and rethrown, so legacy data is not cleared afterwards.
            logger.atCrashReport().error(
                "migratePinCipherStorage : pin cipher migration failed",
                exception
            )
            throw exception
        }
    }

    /**
     * Clears out pre-mesh legacy data
     */
    private fun clearPreMeshQuickLogin() {
        // Removes legacy tokens, all stored accounts and the legacy pin cipher values.
        oAuthTokenRepository.clearLegacyQLTokens()
        accountStorage.removeAllAccounts()
        preMeshPinCipherStorage.clear()
    }

    /**
     * Returns true if the user has a stored quick login pin.
     */
    private fun isPinFlow(): Boolean {
        // Returns false when decryption yields null or an empty string.
        val decryptedPin = EncryptionHelper.decrypt(
            "key_alias_quick_login_encrypted_pin",
            cipherStorage.encryptedPin
        )
        return decryptedPin != null && decryptedPin.isNotEmpty()
    }

    /**
     * Clears the pre-mesh and current pin cipher data.
     */
    fun clearPinCipherData() {
        // Clears both the legacy source and the migrated destination storage.
        preMeshPinCipherStorage.clear()
        pinCipherStorage.clear()
    }

    companion object {

        /**
         * Create instance of [PreMeshMigrationUseCase]
         *
         * @param context of the implementing app
         */
        fun createInstance(context: Context): PreMeshMigrationUseCase {
            // May be null; when it is, non-pin flows set a null cipher initializer.
            val biometricCipherInitializer = BiometricCipherInitializerFactory.createMeshInstance(context)

            // Legacy pin cipher storage that the values are migrated from.
            val preMeshPinCipherManager =
                EntryPointAccessors.fromApplication(context, PinCipherEntryPoint::class.java)
                    .getPinCipherManager()
            // Source storage holding the legacy confirmation and salt.
            val preMeshPinCipherStorage = preMeshPinCipherManager.preMeshPinCipherStorage

            // Pin cipher storage that the values are migrated to.
            val pinCipherEntryPoint =
                EntryPointAccessors.fromApplication(context, PinCipherEntryPoint::class.java)
            // Destination storage that receives the migrated values, passed in as
            // pinCipherStorage.
            val legacyPinCipherStorage =
                pinCipherEntryPoint.getPinCipherManager().meshTokenStorageV3PinCipherStorage

            return PreMeshMigrationUseCase(
                oAuthTokenRepository = OAuthTokenRepository.createInstance(context),
                baseUrlStorage = SessionBaseUrlStorage.getInstance(),
                clearQuickLoginUseCase = ClearQuickLoginUseCaseFactory.createInstance(context),
                pinCipherInitializer = PinSessionCipherInitializer.createInstance(context),
                biometricCipherInitializer = biometricCipherInitializer,
                pinCipherStorage = legacyPinCipherStorage,
                accountStorage = AccountStorageFactory.createInstance(context),
                preMeshPinCipherStorage = preMeshPinCipherStorage,
                pinMeshCipherInitializer = PinSessionCipherInitializer.createMeshInstance(context),
                cipherStorage = CipherStorage.Factory.getInstance(),
            )
        }

    }
}
