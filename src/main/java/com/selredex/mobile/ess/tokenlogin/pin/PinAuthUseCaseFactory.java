package com.selredex.mobile.ess.tokenlogin.pin;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.FailedAuthStorageFactory;

import android.content.Context;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializerFactory;
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory;

class PinAuthUseCaseFactory {
    static PinAuthUseCase getInstance(Context appContext) {
        return new PinAuthUseCase(PinCipherInitializerFactory.createCurrentVersionInstance(appContext),
                FailedAuthStorageFactory.createInstance(appContext),
                5,
                new int[]{3, 6},
                9,
                PreClTokenMigrationCheckerFactory.createInstance(appContext));
    }
}
