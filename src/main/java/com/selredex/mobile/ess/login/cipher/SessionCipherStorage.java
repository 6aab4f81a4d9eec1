/*
 * Holds one Cipher for the login session in a single lazily created shared instance. Callers reach
 * it only through getInstance, then use storeCipher to replace the held cipher and getCipher to
 * read it back. Until the first store, getCipher returns null.
 */
package com.selredex.mobile.ess.login.cipher;

import javax.crypto.Cipher;

/**
 * Provides storage of a cipher object for the current login session
 */
public final class SessionCipherStorage implements CipherStorage {

    // Lazily created singleton instance
    private static SessionCipherStorage singleSessionCipherInstance = null;

    /**
     * On first use two threads can both see null; the lock plus the second check inside it let
     * only one of them construct the instance.
     */
    public static SessionCipherStorage getInstance() {
        if (singleSessionCipherInstance == null) {
            synchronized (SessionCipherStorage.class) {
                // Double check
                if (singleSessionCipherInstance == null) {
                    singleSessionCipherInstance = new SessionCipherStorage();
                }
            }
        }
        return singleSessionCipherInstance;
    }

    private Cipher sessionCipher;

    /**
     * Default constructor
     */
    private SessionCipherStorage() {
        sessionCipher = null;
    }

    public void storeCipher(Cipher cipher) {
        // Each call overwrites the previous cipher, and passing null empties the storage again.
        sessionCipher = cipher;
    }

    public Cipher getCipher() {
        return sessionCipher;
    }
}
