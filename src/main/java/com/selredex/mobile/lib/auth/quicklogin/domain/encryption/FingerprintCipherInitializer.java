/*
 * Builds quick-login ciphers from keys in FingerprintLoginKeyStore. Encryption creates a fresh key
 * under getCipherKeyName and passes it to CipherService. Decryption loads that key and pairs it
 * with the IV kept in TokenStorage. Subclasses change only the key alias.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer;
import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;

public class FingerprintCipherInitializer implements CipherInitializer {

    private FingerprintLoginKeyStore fingerprintLoginKeyStore;
    private CipherService cipherService;
    protected TokenStorage tokenStorage;

    FingerprintCipherInitializer(FingerprintLoginKeyStore fingerprintLoginKeyStore, CipherService cipherService, TokenStorage tokenStorage) {
        this.fingerprintLoginKeyStore = fingerprintLoginKeyStore;
        this.cipherService = cipherService;
        this.tokenStorage = tokenStorage;
    }

    @Override
    public Cipher initEncrypt() throws BadKeyConfigurationException, Exception {
        return this.cipherService.initEncrypt(this.fingerprintLoginKeyStore.createKey(getCipherKeyName()));
    }

    @Override
    public Cipher initDecrypt() throws BadKeyConfigurationException, InvalidKeyException, Exception {
        try {
            return this.cipherService.initDecrypt(this.fingerprintLoginKeyStore.getKey(getCipherKeyName()), this.tokenStorage.getEncryptionIv());
        } catch(InvalidKeyException e) {
            this.tokenStorage.clearToken();
            throw e;
        }
    }

    /**
     * Encryption and decryption both use this alias, so a subclass override changes both together.
     */
    protected String getCipherKeyName() {
        return "post_cl_login_key";
    }
}
