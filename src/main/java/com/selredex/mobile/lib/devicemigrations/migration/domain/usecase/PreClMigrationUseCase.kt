/*
 * Migrates a quick-login token stored under the pre-Cl scheme into the post-Cl scheme, either for
 * PIN or for fingerprint unlock. migrateToken picks the path from whether pin migration storage
 * holds a PIN. Both paths share migrateAndSaveToken, which decrypts the old token with the
 * caller's cipher, exchanges it through the migration service, and saves the returned account as
 * the default ESS account. Each path then encrypts the new token under a post-Cl cipher, clears
 * the pre-Cl token and returns a decrypt cipher with the account. Certain failures wipe the legacy
 * token stores before the exception is rethrown.
 */
package com.selredex.mobile.lib.devicemigrations.migration.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.BiometricCipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.BiometricCipherInitializerFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.CipherService
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.LoginKeystoreFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.TokenEncryptionService
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializerFactory
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.auth.token.domain.errors.TokenCorruptException
import com.selredex.mobile.lib.auth.token.domain.model.LoginToken
import com.selredex.mobile.lib.auth.token.domain.util.ShouldMigrateFromPreClOAuthTokenUseCase
import com.selredex.mobile.lib.devicemigrations.device.domain.model.DeviceId
import com.selredex.mobile.lib.devicemigrations.migration.data.factory.PinMigrationStorageFactory
import com.selredex.mobile.lib.devicemigrations.migration.domain.PinMigrationStorage
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenExpiredException
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenNotRegisteredToUserException
import com.selredex.mobile.lib.devicemigrations.migration.service.LoginTokenMigrationService
import com.selredex.mobile.lib.devicemigrations.migration.service.LoginTokenMigrationServiceFactory
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.crypto.Cipher
import javax.inject.Inject

/**
 * The primary constructor receives every collaborator directly. The injected constructor builds
 * all of them except the push-notification storage and the token repository from the application
 * context.
 */
@LogCtrl(module = LogModule.LOGIN)
class PreClMigrationUseCase(
    private val oAuthTokenRepository: OAuthTokenRepository,
    private val shouldMigrateFromPreClOAuthTokenUseCase: ShouldMigrateFromPreClOAuthTokenUseCase,
    private val tokenEncryptionService: TokenEncryptionService,
    private val accountStorage: AccountStorage,
    private val biometricCipherInitializer: BiometricCipherInitializer,
    private val postClPinCipherInitializer: PinCipherInitializer,
    private val pinMigrationStorage: PinMigrationStorage,
    private val quickLoginStorage: QuickLoginStorage,
    private val deviceId: DeviceId,
    private val loginTokenMigrationService: LoginTokenMigrationService,
    private val pushNotificationStorage: PushNotificationStorage
) {

    /**
     * One oAuthTokenRepository instance backs TokenEncryptionService and the biometric
     * initializer's IV lookup and clear callbacks, so all of them work against the same
     * repository.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        pushNotificationStorage: PushNotificationStorage,
        oAuthTokenRepository: OAuthTokenRepository
    ) : this(
        oAuthTokenRepository = oAuthTokenRepository,
        shouldMigrateFromPreClOAuthTokenUseCase = ShouldMigrateFromPreClOAuthTokenUseCase.createInstance(
            context
        ),
        tokenEncryptionService = TokenEncryptionService(oAuthTokenRepository),
        accountStorage = AccountStorageFactory.createInstance(context),
        biometricCipherInitializer = BiometricCipherInitializerFactory.createPostClInstance(
            LoginKeystoreFactory.getPostClInstance(),
            CipherService(),
            oAuthTokenRepository::getPostClQLTokenIV,
            oAuthTokenRepository::clearPostClQLToken
        ),
        postClPinCipherInitializer = PinCipherInitializerFactory.getPostClInstance(context),
        pinMigrationStorage = PinMigrationStorageFactory.getPinMigrationStorage(),
        quickLoginStorage = QuickLoginStorageFactory.getInstance(context),
        deviceId = DeviceId.createInstance(context),
        loginTokenMigrationService = LoginTokenMigrationServiceFactory.createInstance(context),
        pushNotificationStorage = pushNotificationStorage,
    )

    private val logger = getLogger()

    /**
     * The cipher passed in must decrypt the pre-Cl token. A non-null stored PIN selects the PIN
     * path; otherwise the fingerprint path runs.
     */
    suspend fun migrateToken(cipher: Cipher): MigrationResult {
        try {
            return if (pinMigrationStorage.getStoredPin() != null) {
                migratePinToken(cipher)
            } else {
                migrateFingerprintToken(cipher)
            }
        } catch (e: Exception) {
            // Only the four types matched by isPermanentException clear storage. Any other
            // exception, such as NoMigrationRequired or the NullPointerException from a null
            // pre-Cl token, leaves the stored tokens in place. Every caught exception is rethrown.
            if (isPermanentException(e)) {
                clearTokenStorages()
            }
            throw e
        }
    }

    /**
     * The order matters: migrate, store under a new biometric encrypt cipher, then clear the
     * pre-Cl token. A failure before storing therefore leaves the old token intact. The decrypt
     * cipher is initialized last so the caller can read back the newly stored token.
     */
    suspend fun migrateFingerprintToken(cipher: Cipher): MigrationResult {
        val migrateAndSaveTokenResult = migrateAndSaveToken(cipher)

        val encryptCipher = biometricCipherInitializer.initEncrypt()
        tokenEncryptionService.storePostClToken(encryptCipher, migrateAndSaveTokenResult.migratedLoginToken)

        // Runs only after storePostClToken returns, so the old token is never removed while the
        // new one is missing.
        oAuthTokenRepository.clearPreClQLToken()

        val decryptCipher = biometricCipherInitializer.initDecrypt()

        return MigrationResult(decryptCipher, migrateAndSaveTokenResult.account)
    }

    /**
     * The same PIN initializes both the encrypt and the decrypt cipher. Clearing pin migration
     * storage after the pre-Cl token means any later migrateToken call takes the fingerprint
     * branch.
     */
    suspend fun migratePinToken(cipher: Cipher): MigrationResult {
        val migrateAndSaveTokenResult = migrateAndSaveToken(cipher)

        val pin = pinMigrationStorage.getStoredPin()

        val encryptCipher = postClPinCipherInitializer.initEncrypt(pin)
        tokenEncryptionService.storePostClToken(encryptCipher, migrateAndSaveTokenResult.migratedLoginToken)

        oAuthTokenRepository.clearPreClQLToken()
        pinMigrationStorage.clear()

        val decryptCipher = postClPinCipherInitializer.initDecrypt(pin)
        return MigrationResult(decryptCipher, migrateAndSaveTokenResult.account)

    }

    /**
     * Checks first, before any network call or storage write, and throws NoMigrationRequired when
     * the check returns false. The caller's cipher decrypts the stored pre-Cl token, and the !!
     * throws NullPointerException if the decrypted token is null.
     */
    @Throws(NoMigrationRequired::class)
    private suspend fun migrateAndSaveToken(cipher: Cipher): MigrateAndSaveTokenResult {
        if (!shouldMigrateFromPreClOAuthTokenUseCase()) {
            throw NoMigrationRequired()
        }

        val preClToken = tokenEncryptionService
            .getPreClToken(cipher)
            .token

        // The old token is exchanged together with this device's id and the current
        // push-notification token. The response supplies both the account and the new token
        // string.
        val migrationModel = loginTokenMigrationService.migrate(
            preClToken!!,
            deviceId.getDeviceId(),
            pushNotificationStorage.token
        )

        val account = migrationModel.account
        // The account is saved and made the default with AccountType.ESS before the new token is
        // encrypted, so a later storage failure leaves the account saved.
        accountStorage.saveAccount(account)
        accountStorage.saveDefaultAccount(account.id, AccountType.ESS)

        // The token's base URL comes from the returned account using the app-wide
        // AppInfo.httpProtocol.
        val migratedLoginToken =
            LoginToken(migrationModel.token, account.getBaseUrl(AppInfo.httpProtocol))

        // The audit event is written once the account is saved, before the post-Cl token is
        // stored.
        logger.atInternalAndExternalAudit()
            .log(AppBehaviorLogEvent.Login.tokenMigration)

        return MigrateAndSaveTokenResult(migratedLoginToken, account)
    }

    /**
     * Removes the legacy quick-login tokens through the repository and resets quick-login state.
     * It is reached only from migrateToken's catch block.
     */
    private fun clearTokenStorages() {
        oAuthTokenRepository.clearLegacyQLTokens()
        quickLoginStorage.clearQuickLogin()
    }

    /**
     * Thrown by migrateAndSaveToken when the pre-Cl check returns false.
     */
    class NoMigrationRequired : Exception()
    class FingerprintNotAvailable : Exception()

    /**
     * Returned to callers: a decrypt cipher, biometric or PIN based, for the newly stored post-Cl
     * token, and the migrated account.
     */
    data class MigrationResult(
        val decryptCipher: Cipher,
        val account: Account
    )

    /**
     * Carries the new token and account from migrateAndSaveToken into each unlock-specific path.
     */
    private data class MigrateAndSaveTokenResult(
        val migratedLoginToken: LoginToken,
        val account: Account
    )

    /**
     * Matching uses is, so subclasses of these four exception types also count as permanent. The
     * check is public, so callers outside the class can apply it too.
     */
    companion object {
        // Failures after which the stored tokens are cleared.
        fun isPermanentException(exception: Exception): Boolean =
            exception is CipherNotAuthenticatedException ||
                    exception is TokenCorruptException ||
                    exception is LoginTokenNotRegisteredToUserException ||
                    exception is LoginTokenExpiredException
    }
}
