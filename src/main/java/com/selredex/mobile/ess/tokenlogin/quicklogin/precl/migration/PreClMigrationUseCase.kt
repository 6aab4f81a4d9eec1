package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

import android.os.Build

import androidx.annotation.RequiresApi

import com.selredex.mobile.ess.service.DeviceRegistrationService
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException
import com.selredex.mobile.ess.tokenlogin.encryption.FingerprintCipherInitializer
import com.selredex.mobile.ess.tokenlogin.encryption.TokenCorruptException
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService
import com.selredex.mobile.ess.tokenlogin.pin.PinCipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountService
import com.selredex.mobile.ess.tokenlogin.token.LoginToken
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.appinfo.AppInfo

import javax.crypto.Cipher

/**
 * Use case encapsulating all the steps for migration
 *
 * @property preClTokenMigrationChecker a service for checking if a migration is needed
 * @property accountService a service for migrating all account related data
 * @property preClTokenStorage storage for the precl tokens
 * @property preClTokenEncryptionService encryption service for the precl tokens
 * @property postClTokenStorage destination storage for the migrated precl tokens
 * @property postClTokenEncryptionService destination encryption service for the migrated precl tokens
 * @property accountStorage account storage for any returned account data
 * @property fingerprintCipherInitializer destination cipher initializer
 * during fingerprint usage for the given tokens
 * @property postClPinCipherInitializer destination cipher initializer during pin usage
 * @property pinMigrationStorage storage for a stored pin
 * @property quickLoginStorage quick login storage
 */
@Suppress("LongParameterList")
class PreClMigrationUseCase(
    private val preClTokenMigrationChecker: PreClTokenMigrationChecker,
    private val accountService: AccountService,
    private val preClTokenStorage: TokenStorage,
    private val preClTokenEncryptionService: TokenEncryptionService,
    private val postClTokenStorage: TokenStorage,
    private val postClTokenEncryptionService: TokenEncryptionService,
    private val accountStorage: AccountStorage,
    private val fingerprintCipherInitializer: FingerprintCipherInitializer?,
    private val postClPinCipherInitializer: PinCipherInitializer,
    private val pinMigrationStorage: PinMigrationStorage,
    private val quickLoginStorage: QuickLoginStorage
) {
    /**
     * Migrate a token from PreCl to PostCl Android
     *
     * @param cipher the decryption cipher for the PreCl token
     * @return the [MigrationResult] to handle post-migration
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun migrateToken(cipher: Cipher): MigrationResult {
        return try {
            // A stored pin selects the pin path; without one the fingerprint path is used, so the
            // pin must be stored before calling.
            if (pinMigrationStorage.getStoredPin() != null) {
                migratePinToken(cipher)
            } else {
                migrateFingerprintToken(cipher)
            }
        } catch (e: Exception) {
            // Only permanent failures wipe stored tokens and quick login; other failures leave the
            // PreCl token so migration can be retried.
            if (isPermanentException(e)) {
                clearTokenStorages()
            }
            throw e
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun migrateFingerprintToken(cipher: Cipher): MigrationResult {
        // The SDK check repeats the annotation's requirement at runtime, because Java callers can
        // ignore @RequiresApi.
        if (fingerprintCipherInitializer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // only PostCl devices should even have a fingerprint initializer
            throw FingerprintNotAvailable()
        }

        // Account data is saved before the new token is encrypted, so a later failure can leave
        // the account saved with no PostCl token.
        val migrationResult = migrateAndSaveToken(cipher)

        val encryptCipher = fingerprintCipherInitializer.initEncrypt()
        postClTokenEncryptionService.storeToken(encryptCipher, migrationResult.migratedLoginToken)
        postClTokenStorage.storeSaveTokenSetting(true)
        // The PreCl token is cleared only after the PostCl token is stored, so a failure before
        // this point keeps the old token.
        preClTokenStorage.clearToken()

        // A decrypt cipher for the freshly stored token is returned so the caller can read it
        // without another prompt.
        val decryptCipher = fingerprintCipherInitializer.initDecrypt()
        return MigrationResult(decryptCipher!!, migrationResult.account)
    }

    fun migratePinToken(cipher: Cipher): MigrationResult {
        val migrationResult = migrateAndSaveToken(cipher)
        // Read again rather than passed in; it is non-null here only if migrateToken chose this
        // path.
        val pin = pinMigrationStorage.getStoredPin()
        val encryptCipher = postClPinCipherInitializer.initEncrypt(pin)
        postClTokenEncryptionService.storeToken(encryptCipher, migrationResult.migratedLoginToken)
        postClTokenStorage.storeSaveTokenSetting(true)
        preClTokenStorage.clearToken()
        // The pin is cleared after the token is stored but is still held locally for building the
        // decrypt cipher below.
        pinMigrationStorage.clear()
        val decryptCipher = postClPinCipherInitializer.initDecrypt(pin)
        return MigrationResult(decryptCipher!!, migrationResult.account)
    }

    private fun migrateAndSaveToken(cipher: Cipher): MigrateAndSaveTokenResult {
        // Checked first so nothing is decrypted or sent to the account service when no migration
        // is needed.
        val requiresMigration = preClTokenMigrationChecker.requiresMigration()
        if (!requiresMigration) {
            throw NoMigrationRequired()
        }

        val oldLoginToken = preClTokenEncryptionService.getStoredToken(cipher)

        // The server exchanges the old token, bound to this device's id, for a new token and the
        // account.
        val migrationResult = accountService.migrate(oldLoginToken, DeviceRegistrationService.getDeviceId())

        val migratedAccount = migrationResult.account
        accountStorage.saveAccount(migratedAccount)
        // The migrated account becomes the default ESS account, replacing any earlier default.
        accountStorage.saveDefaultAccount(migratedAccount.id, AccountType.ESS)
        // The new token carries the account's base URL built with the app's current HTTP protocol.
        val newLoginToken = LoginToken(
            migrationResult.token,
            migratedAccount.getBaseUrl(AppInfo.getHttpProtocol())
        )
        return MigrateAndSaveTokenResult(newLoginToken, migratedAccount)
    }

    /**
     * Clears both old and new tokens plus quick login, so the user has to sign in again.
     */
    private fun clearTokenStorages() {
        preClTokenStorage.clearToken()
        postClTokenStorage.clearToken()
        quickLoginStorage.clearQuickLogin()
    }

    /**
     * return type from full migration step
     *
     * @property decryptCipher a cipher needed to decrypt a newly migrated token
     * @property account the account for the newly migrated data
     */
    data class MigrationResult(val decryptCipher: Cipher, val account: Account)

    /**
     * return type for the token migration and save portion
     *
     * @property migratedLoginToken the migrated token
     * @property account an account from the migrated token's enterprise id
     */
    private data class MigrateAndSaveTokenResult(val migratedLoginToken: LoginToken, val account: Account)

    /**
     * Exception denoting there is no migration needed
     */
    class NoMigrationRequired : Exception()

    /**
     * Exception denoting fingerprint should not be available
     */
    class FingerprintNotAvailable : Exception()

    companion object {
        /**
         * A common function to check if an exception in PreCl migration is a permanent error
         * and thus PreCl tokens should be cleared
         *
         * @param exception any exception thrown during migration
         * @return true if the user will need to re-authenticate, false otherwise
         */
        fun isPermanentException(exception: Exception): Boolean {
            // Any exception not listed here is treated as transient and rethrown without clearing
            // storage.
            return exception is CipherNotAuthenticatedException ||
                    exception is TokenCorruptException ||
                    exception is LoginTokenNotRegisteredToUserException ||
                    exception is LoginTokenExpiredException
        }
    }
}
