/*
 * Creates, reads and removes AES keys in the KeyStore it is given. createKey generates an AES key
 * for encrypt and decrypt with CBC and PKCS7 padding through the AndroidKeyStore provider,
 * optionally requiring user authentication. getKey reads a key by alias with no password.
 * removeKey deletes an alias only if present and records an analytics event.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.logger.data.AnalyticsLoggerKt;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;

@LogCtrl(module = LogModule.LOGIN)
public class FingerprintLoginKeyStore {

    private static final Logger logger = LoggerFactory.getLogger(FingerprintLoginKeyStore.class);

    private KeyStore keyStore = null;
    private boolean userAuthRequired = false;

    public FingerprintLoginKeyStore(KeyStore keyStore, boolean userAuthRequired) {
        this.keyStore = keyStore;
        this.userAuthRequired = userAuthRequired;
    }

    public Key createKey(String keyName) throws BadKeyConfigurationException, NoSuchProviderException, Exception {
        // Generate a Key in Android's Key Store Provider
        Key key = null;
        try {
            // Loading with null initializes the key store, since KeyStore methods need a loaded
            // store.
            this.keyStore.load(null);
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGen.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(this.userAuthRequired)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            key = keyGen.generateKey();
        } catch(NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException e) {
            throw new BadKeyConfigurationException(e);
        }
        return key;
    }

    public Key getKey(String keyName) throws UnrecoverableKeyException, Exception {
        this.keyStore.load(null);
        // No password is passed, and KeyStore.getKey returns null when the alias does not exist.
        return this.keyStore.getKey(keyName, null);
    }

    public void removeKey(String keyName) throws KeyStoreException {
        // A missing alias is a no-op, so the analytics event is logged only when an entry is
        // actually deleted.
        if(this.keyStore.containsAlias(keyName)) {
            AnalyticsLoggerKt.atAnalytics(logger).log(AppBehaviorLogEvent.Other.deletedKeychainItem.INSTANCE);
            this.keyStore.deleteEntry(keyName);
        }
    }
}
