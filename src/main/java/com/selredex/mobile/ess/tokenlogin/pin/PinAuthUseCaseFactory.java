package com.selredex.mobile.ess.tokenlogin.pin;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.FailedAuthStorageFactory;

import android.content.Context;

import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationCheckerFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;

class PinAuthUseCaseFactory {
    static PinAuthUseCase getInstance(Context appContext, TokenStorage tokenStorage) {
        return new PinAuthUseCase(PinCipherInitializerFactory.getInstance(appContext, tokenStorage),
                FailedAuthStorageFactory.createInstance(appContext),
                5,
                new int[]{3, 6},
                9,
                PreClTokenMigrationCheckerFactory.createInstance(appContext));
    }
}
