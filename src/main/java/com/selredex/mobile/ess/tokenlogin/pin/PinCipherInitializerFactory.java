/*
 * Builds a PinCipherInitializer with 1000 PBKDF2 iterations and a 256-bit key, which makes a
 * 32-byte salt, storing salt and confirmation in the private "pin_config" preferences.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.Context;

import com.selredex.mobile.ess.tokenlogin.encryption.CipherService;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;

public class PinCipherInitializerFactory {

    public static PinCipherInitializer getInstance(Context context, TokenStorage tokenStorage) {
        return new PinCipherInitializer(
                1000,
                256,
                new CipherService(),
                tokenStorage,
                new SharedPreferencesPinCipherStorage(context.getSharedPreferences("pin_config", Context.MODE_PRIVATE))
        );
    }

}
