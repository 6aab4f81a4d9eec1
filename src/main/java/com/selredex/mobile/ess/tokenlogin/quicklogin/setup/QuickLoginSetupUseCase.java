/*
 * Sets up quick login for a newly signed-in user. It asks the account service for an account and
 * token, saves the account, encrypts and stores the token with the user's cipher, and records the
 * quick-login choice. It then puts the token and account type into the session, logs an audit
 * event, starts the session timer and removes mileage tracker access. Steps run in that order, and
 * any exception stops the rest while leaving the earlier steps in place.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup;

import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountService;
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.QuickLoginModel;
import com.selredex.mobile.ess.tokenlogin.token.LoginToken;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.esslib.user.UserStorage;
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService;
import com.selredex.mobile.lib.account.domain.model.Account;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.lib.account.data.storage.AccountStorage;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.shared.session.SessionStorage;
import com.selredex.mobile.shared.tokensession.SessionTimer;

import java.util.HashMap;

import javax.crypto.Cipher;

class QuickLoginSetupUseCase {

    private TokenEncryptionService tokenEncryptionService;
    private TokenStorage tokenStorage;
    private BaseUrlStorage baseUrlStorage;
    private QuickLoginStorage quickLoginStorage;
    private AccountService accountService;
    private AppAuditLogger auditLogger;
    private AccountStorage accountStorage;
    private UserStorage userStorage;
    private SessionStorage sessionStorage;
    private SessionTimer sessionTimer;
    private MileageTrackerAccessService mileageTrackerAccessService;

    QuickLoginSetupUseCase(
        TokenEncryptionService tokenEncryptionService,
        TokenStorage tokenStorage,
        BaseUrlStorage baseUrlStorage,
        QuickLoginStorage quickLoginStorage,
        AccountService accountService,
        AppAuditLogger auditLogger,
        AccountStorage accountStorage,
        UserStorage userStorage,
        SessionStorage sessionStorage,
        SessionTimer sessionTimer,
        MileageTrackerAccessService mileageTrackerAccessService

    ) {
        this.tokenEncryptionService = tokenEncryptionService;
        this.tokenStorage = tokenStorage;
        this.baseUrlStorage = baseUrlStorage;
        this.quickLoginStorage = quickLoginStorage;
        this.accountService = accountService;
        this.auditLogger = auditLogger;
        this.accountStorage = accountStorage;
        this.userStorage = userStorage;
        this.sessionStorage = sessionStorage;
        this.sessionTimer = sessionTimer;
        this.mileageTrackerAccessService = mileageTrackerAccessService;
    }

    void saveQuickLogin(Cipher cipher, QuickLogin.Method method, AccountType accountType) throws CipherNotAuthenticatedException, Exception {
        // Passes an empty token, unlike AddAccountSetupUseCase. Both the account and the token
        // used below come from this response.
        QuickLoginModel response = accountService.saveQuickLogin(accountType, "");
        // Because the account is saved first, a later exception from encryption onward leaves it
        // saved.
        saveQuickLoginAccount(response.getAccount(), accountType);

        // The token is tied to the base URL that is current at save time.
        LoginToken loginToken = new LoginToken(response.getToken(), baseUrlStorage.getBaseUrl());
        QuickLogin quickLogin = new QuickLogin();
        quickLogin.token = loginToken;
        quickLogin.method = method;
        quickLogin.username = response.getAccount().getUserDisplayName();
        // An exception here stops the method before the QuickLogin record, the session or the
        // timer are touched.
        tokenEncryptionService.storeToken(cipher, quickLogin.token);
        quickLoginStorage.saveQuickLogin(quickLogin);

        // The session gets the unencrypted token from the response together with the account type.
        sessionStorage.setToken(response.getToken());
        sessionStorage.setSessionType(accountType);

        logSaveQuickLoginEvent(method.name());

        // Reached only when every earlier step succeeded.
        tokenStorage.storeSaveTokenSetting(false);

        // The session timer starts only once the session holds the new token.
        sessionTimer.run();

        //Clear any existing mileage tracker access
        mileageTrackerAccessService.removeAccess();
    }

    /**
     * Always saves the account, but makes it the default only when no default exists for this
     * type. For example, the first ESS setup sets the default, and a later one keeps the earlier
     * default.
     */
    private void saveQuickLoginAccount(final Account account, final AccountType accountType) {
        accountStorage.saveAccount(account);
        if (accountStorage.findDefaultAccount(accountType) == null) {
            accountStorage.saveDefaultAccount(account.getId(), accountType);
        }
    }

    /**
     * Records which method was used, for example FINGERPRINT or PIN, under the login-method key.
     */
    private void logSaveQuickLoginEvent(String loginMethod) {
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("login-method", loginMethod);
        auditLogger.log("quick-login-save", metaData);
    }
}
