/*
 * Builds a QuickLoginUseCase for a Context, wiring it to storages, services, helpers and loggers
 * obtained from their factories. One token storage is created first and shared by the migration
 * step, the token encryption service and the use case itself. The migration runs before the use
 * case is constructed, so every use case returned starts from storages that migrateIfNeeded has
 * already processed.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.login;

import android.content.Context;

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage;
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginServiceFactory;
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorageFactory;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.ess.tokenlogin.fingerprint.FingerprintHelper;
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.FailedAuthStorageFactory;
import com.selredex.mobile.ess.tokenlogin.pin.LockTimeStorageFactory;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory;
import com.selredex.mobile.esslib.logging.audit.logger.EssAuditLoggerFactory;
import com.selredex.mobile.lib.user.data.UserStorageFactory;
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory;
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateServiceFactory;
import com.selredex.mobile.shared.account.storage.AccountStorageFactory;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;
import com.selredex.mobile.shared.session.SessionStorageFactory;
import com.selredex.mobile.shared.tokensession.TokenSessionTimerFactory;
import com.selredex.mobile.shared.util.NetworkConnectivityHelper;

public class QuickLoginUseCaseFactory {

    public static QuickLoginUseCase getInstance(Context context) {
        // This is the getPostClInstance storage, not the createInstance one the setup factories
        // use. The same instance goes to the migration, the encryption service and the use case,
        // so all three read and write one store.
        TokenStorage postClearTokenStorage = new TokenStorageFactory(context).getPostClInstance();
        QuickLoginStorage quickLoginStorage = QuickLoginStorageFactory.getInstance(context);

        MigrationFromTokenLogin migrationFromTokenLogin = new MigrationFromTokenLogin(postClearTokenStorage, quickLoginStorage);
        // Called on every getInstance, not once per process. It must run before construction so
        // the use case never reads the storages before migrateIfNeeded has returned.
        migrationFromTokenLogin.migrateIfNeeded();

        // Arguments are positional and must follow the constructor's parameter order. The
        // authenticator wraps an API service built for this Context.
        return new QuickLoginUseCase(
                new TokenEncryptionService(postClearTokenStorage),
                postClearTokenStorage,
                quickLoginStorage,
                new FingerprintHelper(context),
                new HttpTokenAuthenticator(ApiServiceFactory.createInstance(context)),
                SessionBaseUrlStorage.getInstance(),
                FailedAuthStorageFactory.createInstance(context),
                LockTimeStorageFactory.getInstance(context),
                EssAuditLoggerFactory.getInstance(context),
                UserStorageFactory.getInstance(context),
                QuickLoginAuthenticateServiceFactory.createInstance(context),
                AccountStorageFactory.createInstance(),
                SessionStorageFactory.createInstance(),
                new NetworkConnectivityHelper(context),
                MileageTrackerAccessServiceFactory.getInstance(context),
                TokenSessionTimerFactory.createInstance(context),
                PreferredLoginServiceFactory.getInstance(context),
                PreferredLoginStorageFactory.getInstance(context)
        );
    }
}
