/*
 * Keeps the original failure as its cause, so callers can handle one checked type and still log
 * the real error.
 */
package com.selredex.mobile.lib.auth.cipher.domain.errors;

/**
 * Encryption or decryption of the quick-login token failed for a reason not told apart.
 */
public class UnknownEncryptionException extends Exception {
    public UnknownEncryptionException(Throwable cause) {
        super(cause);
    }
}
