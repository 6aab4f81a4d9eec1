/*
 * Builds an AddAccountSetupUseCase for a Context from the token, account and audit factories.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import android.content.Context;

import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountServiceFactory;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory;
import com.selredex.mobile.esslib.logging.audit.logger.EssAuditLoggerFactory;
import com.selredex.mobile.shared.account.storage.AccountStorageFactory;

public class AddAccountUseCaseFactory {

    public static AddAccountSetupUseCase getInstance(Context context) {
        // This is a createInstance token storage, shared by the encryption service and the use
        // case. Both the presence check and the decryption therefore read the same store. The
        // login factory uses getPostClInstance instead.
        TokenStorage tokenStorage = new TokenStorageFactory(context).createInstance();
        return new AddAccountSetupUseCase(
                new TokenEncryptionService(tokenStorage),
                tokenStorage,
                AccountServiceFactory.INSTANCE.createInstance(context),
                EssAuditLoggerFactory.getInstance(context),
                AccountStorageFactory.createInstance()
        );
    }
}
