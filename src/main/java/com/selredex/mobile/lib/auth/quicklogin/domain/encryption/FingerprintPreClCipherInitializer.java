/*
 * Uses the same cipher setup as FingerprintCipherInitializer but under the "ess_key" alias. This
 * keeps its key separate from the "post_cl_login_key" one.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import com.selredex.mobile.lib.auth.token.data.TokenStorage;

public class FingerprintPreClCipherInitializer extends FingerprintCipherInitializer {
    FingerprintPreClCipherInitializer(FingerprintLoginKeyStore fingerprintLoginKeyStore, CipherService cipherService, TokenStorage tokenStorage) {
        super(fingerprintLoginKeyStore, cipherService, tokenStorage);
    }

    @Override
    public String getCipherKeyName() {
        return "ess_key";
    }
}
