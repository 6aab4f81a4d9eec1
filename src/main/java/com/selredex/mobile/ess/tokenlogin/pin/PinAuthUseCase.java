/*
 * Wraps PIN creation and checking around PinCipherInitializer and adds brute-force tracking. Each
 * wrong PIN adds a FailedAuthAttempt, and the stored count picks what the caller sees: a plain
 * wrong PIN, a warning carrying lockout minutes, a final warning one attempt before the limit, or
 * the limit itself, which also clears the count. A successful check or a newly created PIN clears
 * the count as well.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.auth.cipher.domain.errors.UnknownEncryptionException;
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializer;
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationChecker;
import com.selredex.mobile.lib.devicemigrations.migration.data.factory.PinMigrationStorageFactory;

import java.security.InvalidKeyException;
import java.util.Date;

import javax.crypto.Cipher;

class PinAuthUseCase {

    /**
     * Signals that only the first entry exists; the caller keeps it and asks again.
     */
    class PinNotConfirmedException extends Exception { }
    class PinDoesNotMatchException extends Exception { }

    class BruteForceLimitExceededException extends Exception { }

    /**
     * Carries the lockout length in minutes for the caller to apply.
     */
    class BruteForceWarningException extends Exception {
        int lockoutTime;
        BruteForceWarningException(int lockoutTime) {
            this.lockoutTime = lockoutTime;
        }
        int getLockoutTime() {return this.lockoutTime; }
    }

    class BruteForceFinalWarningException extends Exception {
        int lockoutTime;
        BruteForceFinalWarningException(int lockoutTime) {
            this.lockoutTime = lockoutTime;
        }
        int getLockoutTime() {return this.lockoutTime; }
    }

    private PinCipherInitializer pinCipherInitializer;
    private FailedAuthStorage failedAuthStorage;
    private int lockoutTimerInMinutes;
    /**
     * Failure counts that each produce a warning and a lockout.
     */
    private int[] bruteForceWarnAfterAttempt;
    /**
     * Failure count that ends PIN login; one below it gives the final warning.
     */
    private int bruteForceResetAfterAttempt;
    private PreClTokenMigrationChecker preClTokenMigrationChecker;

    PinAuthUseCase(
            PinCipherInitializer pinCipherInitializer,
            FailedAuthStorage failedAuthStorage,
            int lockoutTimerInMinutes,
            int[] bruteForceWarnAfterAttempt,
            int bruteForceResetAfterAttempt,
            PreClTokenMigrationChecker preClTokenMigrationChecker) {
        this.pinCipherInitializer = pinCipherInitializer;
        this.failedAuthStorage = failedAuthStorage;
        this.lockoutTimerInMinutes = lockoutTimerInMinutes;
        this.bruteForceWarnAfterAttempt = bruteForceWarnAfterAttempt;
        this.bruteForceResetAfterAttempt = bruteForceResetAfterAttempt;
        this.preClTokenMigrationChecker = preClTokenMigrationChecker;
    }

    /**
     * Checks the confirmation PIN against the initially entered PIN and initializes the PIN cipher
     * for encryption.
     */
    Cipher createPin(String pin1, String pin2) throws BadKeyConfigurationException, PinNotConfirmedException, PinDoesNotMatchException {
        // A null first PIN means this call holds the first entry.
        if (pin1 == null) {
            throw new PinNotConfirmedException();
        } else if (!pin1.matches(pin2)) {
            throw new PinDoesNotMatchException();
        }

        // A new PIN restarts the failure count from zero.
        failedAuthStorage.reset();

        return pinCipherInitializer.initEncrypt(pin2);
    }

    /**
     * Attempts authentication with the given pin string.
     */
    Cipher authenticate(String pin)
            throws BruteForceLimitExceededException, WrongPinException, BadKeyConfigurationException, java.security.InvalidKeyException, UnknownEncryptionException, BruteForceWarningException, BruteForceFinalWarningException {
        try {
            Cipher cipher = pinCipherInitializer.initDecrypt(pin);
            // A null cipher is reported as an encryption error, so null is never returned.
            if(cipher == null) {
                throw new UnknownEncryptionException(new NullPointerException("Cipher is null"));
            }
            // Failures are cleared only after the PIN has been verified.
            failedAuthStorage.reset();
            // While the pre-CL token migration is pending, the verified PIN is also kept for it.
            if (preClTokenMigrationChecker.requiresMigration()) {
                PinMigrationStorageFactory.getPinMigrationStorage().storePin(pin);
            }
            return cipher;
        } catch (WrongPinException e) {
            // Record failed attempt
            int tier = 0;
            // Every attempt is recorded with id 0, so stored attempts differ only by time.
            FailedAuthAttempt attempt = new FailedAuthAttempt(tier, new Date());
            failedAuthStorage.add(attempt);
            // The count includes this attempt and every stored one, whatever its age.
            int failedAttempts = failedAuthStorage.getFailedAuthAttempts().size();

            // Warn or lockout user if needed
            if(failedAttempts >= bruteForceResetAfterAttempt) {
                failedAuthStorage.reset();
                throw new BruteForceLimitExceededException();
            }
            if (failedAttempts == bruteForceResetAfterAttempt - 1) {
                throw new BruteForceFinalWarningException(lockoutTimerInMinutes);
            }
            for (int warnAttempt : bruteForceWarnAfterAttempt) {
                if((failedAttempts == warnAttempt)) {
                    throw new BruteForceWarningException(lockoutTimerInMinutes);
                }
            }

            // If not, simply throw the wrong pin exception to cancel authentication
            throw e;
        }
    }

}
