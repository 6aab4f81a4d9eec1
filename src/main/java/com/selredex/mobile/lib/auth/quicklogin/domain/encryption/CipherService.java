/*
 * Creates a new Cipher on every call and initializes it for one direction. Setup failures from the
 * JCA, such as an unknown algorithm, unknown padding or a rejected IV, become
 * BadKeyConfigurationException. InvalidKeyException passes through unchanged so callers can react
 * to an unusable key.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Initializes the AES/CBC/PKCS7 ciphers the quick-login token is encrypted and decrypted with. A
 * key that can't be used (e.g. invalidated by new fingerprints) is an InvalidKeyException.
 */
public class CipherService {

    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    public Cipher initEncrypt(Key key) throws BadKeyConfigurationException, InvalidKeyException {
        Cipher cipher = getCipher();
        // No IV is passed, so the provider generates one. Callers must read it afterwards
        // (CipherWrapper.iv) and store it with the ciphertext, because initDecrypt needs the same
        // bytes.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    /** Decrypts with the key and the IV the token was encrypted with. */
    public Cipher initDecrypt(Key key, byte[] iv) throws BadKeyConfigurationException, InvalidKeyException {
        Cipher cipher = getCipher();
        try {
            // An IV that is not 16 bytes long, the AES block size, raises
            // InvalidAlgorithmParameterException, which is rethrown as
            // BadKeyConfigurationException.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            throw new BadKeyConfigurationException(e);
        }
        return cipher;
    }

    private Cipher getCipher() throws BadKeyConfigurationException {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new BadKeyConfigurationException(e);
        }
    }
}
