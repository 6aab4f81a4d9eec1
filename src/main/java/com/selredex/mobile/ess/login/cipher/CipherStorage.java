/*
 * Contract for keeping one Cipher and returning it on request.
 */
package com.selredex.mobile.ess.login.cipher;

import javax.crypto.Cipher;

public interface CipherStorage {
    void storeCipher(final Cipher cipher);

    Cipher getCipher();
}
