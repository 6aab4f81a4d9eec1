/*
 * Adds another account to quick login using the token already stored on the device. The stored
 * token is decrypted with the caller's cipher and sent to the account service with the account
 * type. The returned account is then saved and an audit event is logged.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountService;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.QuickLoginModel;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.lib.account.data.storage.AccountStorage;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;

import java.util.HashMap;

import javax.crypto.Cipher;

public class AddAccountSetupUseCase {

    private TokenEncryptionService tokenEncryptionService;

    private TokenStorage tokenStorage;
    private AccountService accountService;

    private AppAuditLogger auditLogger;

    private AccountStorage accountStorage;

    AddAccountSetupUseCase(
            TokenEncryptionService tokenEncryptionService,
            TokenStorage tokenStorage,
            AccountService accountService,
            AppAuditLogger auditLogger,
            AccountStorage accountStorage
    ) {
        this.tokenEncryptionService = tokenEncryptionService;
        this.tokenStorage = tokenStorage;
        this.accountService = accountService;
        this.auditLogger = auditLogger;
        this.accountStorage = accountStorage;
    }

    void saveQuickLogin(Cipher cipher, AccountType accountType) throws CipherNotAuthenticatedException, Exception {
        // With no stored token the method returns without saving, logging or throwing, so callers
        // treat it as success.
        if (tokenStorage.getStoredToken() != null) {
            // The plain token comes from decrypting with the caller's cipher. A cipher that is not
            // authenticated surfaces as CipherNotAuthenticatedException.
            QuickLoginModel response = accountService.saveQuickLogin(accountType, tokenEncryptionService.getStoredToken(cipher).getToken());
            accountStorage.saveAccount(response.getAccount());

            // The event is logged only after the account is saved, so any exception above skips
            // the audit entry.
            logSaveQuickLoginEvent(accountType.name());
        }
    }

    private void logSaveQuickLoginEvent(String accountType) {
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("added-account", accountType);
        auditLogger.log("new-account-save", metaData);
    }
}
