/*
 * Builds a QuickLoginSetupUseCase for a Context from the session, token, account, audit, timer and
 * mileage tracker factories. Each call returns a new use case.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import android.content.Context;

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountServiceFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory;
import com.selredex.mobile.esslib.logging.audit.logger.EssAuditLoggerFactory;
import com.selredex.mobile.lib.user.data.UserStorageFactory;
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory;
import com.selredex.mobile.shared.account.storage.AccountStorageFactory;
import com.selredex.mobile.shared.session.SessionStorageFactory;
import com.selredex.mobile.shared.tokensession.TokenSessionTimerFactory;

public class QuickLoginSetupUseCaseFactory {

    public static QuickLoginSetupUseCase getInstance(Context context) {
        // The use case reads the base URL from this storage when saving, so the value current at
        // save time is used.
        SessionBaseUrlStorage baseUrlStorage = SessionBaseUrlStorage.getInstance();
        // One createInstance storage backs both the encryption service and the use case, so the
        // encrypted token and the token setting land in the same store.
        TokenStorage tokenStorage = new TokenStorageFactory(context).createInstance();

        // Arguments follow the constructor's parameter order. Adding a dependency means adding it
        // in both places, at the same position.
        return new QuickLoginSetupUseCase(
                new TokenEncryptionService(tokenStorage),
                tokenStorage,
                baseUrlStorage,
                QuickLoginStorageFactory.getInstance(context),
                AccountServiceFactory.INSTANCE.createInstance(context),
                EssAuditLoggerFactory.getInstance(context),
                AccountStorageFactory.createInstance(),
                UserStorageFactory.getInstance(context),
                SessionStorageFactory.createInstance(),
                TokenSessionTimerFactory.createInstance(context),
                MileageTrackerAccessServiceFactory.getInstance(context)
        );
    }
}
