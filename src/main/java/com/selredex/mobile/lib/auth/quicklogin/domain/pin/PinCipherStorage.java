/*
 * Persists the PIN salt and the encrypted confirmation value that PinCipherInitializer writes and
 * later reads back.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

public interface PinCipherStorage {
    void storeSalt(byte[] salt);
    void storeConfirmation(byte[] confirmation);

    byte[] getSalt();
    byte[] getConfirmation();

    void clear();

}
