/*
 * Turns a PIN into an AES key with PBKDF2 and returns a cipher from CipherService for encryption
 * or decryption. initEncrypt makes a fresh random salt and stores it together with the encryption
 * of a fixed known string. initDecrypt re-derives the key from the stored salt and uses the
 * token's IV, accepting the PIN only if the stored value decrypts back to that string. initEncrypt
 * must therefore have run before initDecrypt can succeed, and low-level crypto exceptions are
 * mapped onto the project's own error types.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.CipherService;
import com.selredex.mobile.lib.auth.cipher.domain.errors.UnknownEncryptionException;
import com.selredex.mobile.ess.tokenlogin.pin.WrongPinException;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles initialization of {@link javax.crypto.Cipher} objects for encryption and decryption using a PIN.
 */
public class PinCipherInitializer {

    private int iterationCount;
    private int keyLength;
    private int saltLength;

    private CipherService cipherService;
    private TokenStorage tokenStorage;
    private PinCipherStorage pinCipherStorage;

    public PinCipherInitializer(
            int iterationCount,
            int keyLength,
            CipherService cipherService,
            TokenStorage tokenStorage,
            PinCipherStorage pinCipherStorage
            ) {
        this.iterationCount = iterationCount;
        this.keyLength = keyLength;
        // The salt length is the key length in bytes: 256 bits gives 32 bytes.
        this.saltLength = keyLength / 8;
        this.cipherService = cipherService;
        this.tokenStorage = tokenStorage;
        this.pinCipherStorage = pinCipherStorage;
    }

    /**
     * Uses PBKDF2 to derive a key from the given PIN and initializes an encrypting cipher. The salt
     * along with a confirmation code is also stored.
     */
    public Cipher initEncrypt(String pin) throws BadKeyConfigurationException {

        // Create and persist a salt for this pin
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[saltLength];
        random.nextBytes(salt);
        // The salt is stored before the cipher is built, so it is replaced even if a later step
        // throws.
        pinCipherStorage.storeSalt(salt);

        // Derive a key from the user's PIN and initialize an encrypting cipher
        try {
            Cipher cipher = cipherService.initEncrypt(getKey(salt, pin));
            // Encrypt a known value so the PIN can be verified on decryption
            pinCipherStorage.storeConfirmation(cipher.doFinal("SELREDEX".getBytes()));

            return cipher;
        } catch (
                BadKeyConfigurationException
                        | NoSuchAlgorithmException
                        | InvalidKeySpecException
                        | InvalidKeyException
                        | BadPaddingException
                        | IllegalBlockSizeException
                e) {
            // Every failure in this path becomes a BadKeyConfigurationException.
            throw new BadKeyConfigurationException(e);
        }
    }

    private Key getKey (byte salt[], String pin) throws NoSuchAlgorithmException, InvalidKeySpecException {

        // Derive an AES key from the PIN using PBKDF2
        PBEKeySpec keySpec = new PBEKeySpec(pin.toCharArray(), salt, iterationCount, keyLength);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] tmp = keyFactory.generateSecret(keySpec).getEncoded();
        // The derived bytes are used directly as the AES key material.
        return new SecretKeySpec(tmp, "AES");
    }

    /**
     * Validate the entered PIN if it matches the pin used to encrypt the token and return a Cipher used to decrypt it.
     */
    public Cipher initDecrypt(String pin) throws BadKeyConfigurationException, java.security.InvalidKeyException, UnknownEncryptionException, WrongPinException {
        try {
            // Initialize decryption cipher
            Cipher cipher = cipherService.initDecrypt(getKey(pinCipherStorage.getSalt(), pin), tokenStorage.getEncryptionIv());
            // Verify the PIN by decrypting the stored confirmation code
            if (!new String(cipher.doFinal(pinCipherStorage.getConfirmation())).equals("SELREDEX")) {
                throw new WrongPinException();
            }
            return cipher;
        } catch (BadKeyConfigurationException | NoSuchAlgorithmException e) {
            throw new BadKeyConfigurationException(e);
        } catch (java.security.spec.InvalidKeySpecException | java.security.InvalidKeyException e) {
            throw new java.security.InvalidKeyException(e);
        } catch (javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException e) {
            // A decryption failure counts as a wrong PIN, so it feeds the brute-force count in
            // PinAuthUseCase.
            throw new WrongPinException();
        } catch (WrongPinException e) {
            // Rethrown as is, so the generic catch below does not wrap it.
            throw e;
        } catch (Exception e) {
            // Anything else, such as a runtime error from storage or CipherService, becomes an
            // UnknownEncryptionException.
            throw new UnknownEncryptionException(e);
        }
    }

}
