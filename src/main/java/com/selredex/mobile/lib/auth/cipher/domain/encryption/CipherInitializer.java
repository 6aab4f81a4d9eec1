/*
 * The implementations shown return a newly initialized Cipher on each call and throw when the key
 * cannot be used.
 */
package com.selredex.mobile.lib.auth.cipher.domain.encryption;

import javax.crypto.Cipher;

/**
 * Builds the cipher that encrypts or decrypts the quick login token.
 */
public interface CipherInitializer {
    Cipher initEncrypt() throws Exception;

    Cipher initDecrypt() throws Exception;
}
