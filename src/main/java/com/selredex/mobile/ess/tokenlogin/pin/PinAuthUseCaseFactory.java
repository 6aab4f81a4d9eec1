/*
 * Builds the use case with fixed brute-force settings: 5-minute lockouts, warnings after 3 and 6
 * failures, and the limit at 9. The cipher initializer is chosen from the token check below, and
 * the failed-attempt store and migration checker come from their factories.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.FailedAuthStorageFactory;

import android.content.Context;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializerFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory;
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory;

class PinAuthUseCaseFactory {
    static PinAuthUseCase getInstance(Context appContext) {
        // While a quick-login token from before Mesh is kept, the PIN is checked against the PIN
        // data of that time; the pre-Mesh migration then moves both over.
        boolean preMeshPin = new TokenStorageFactory(appContext).createInstance().getStoredToken() != null;
        return new PinAuthUseCase(preMeshPin
                        ? PinCipherInitializerFactory.getPreMeshInstance(appContext)
                        : PinCipherInitializerFactory.createCurrentVersionInstance(appContext),
                FailedAuthStorageFactory.createInstance(appContext),
                5,
                new int[]{3, 6},
                9,
                PreClTokenMigrationCheckerFactory.createInstance(appContext));
    }
}
