/*
 * Carries out the quick-login steps over the app's storages and services. login(cipher, accountId)
 * decrypts the stored token and looks up the account. When online it authenticates with the server
 * and then completeLogin writes the token, session type and base URL into the session and starts
 * the session timer. When offline it throws QuickLoginNoConnectivityException with the account and
 * token, which can later go to offlineLogin. Cipher or token failures wipe the stored token and
 * quick login, and getQuickLogin and resetQuickLogin manage that stored record.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.login;

import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginService;
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod;
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorage;
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenCorruptException;
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService;
import com.selredex.mobile.ess.tokenlogin.fingerprint.FingerprintHelper;
import com.selredex.mobile.ess.tokenlogin.pin.FailedAuthStorage;
import com.selredex.mobile.ess.tokenlogin.pin.PinAuthFragment;
import com.selredex.mobile.ess.tokenlogin.quicklogin.AccountNotFound;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginNoConnectivityException;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage;
import com.selredex.mobile.ess.tokenlogin.token.LoginToken;
import com.selredex.mobile.lib.auth.token.data.TokenStorage;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.esslib.user.UserStorage;
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService;
import com.selredex.mobile.lib.account.domain.model.Account;
import com.selredex.mobile.shared.account.service.QuickLoginAuthException;
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateService;
import com.selredex.mobile.lib.account.data.storage.AccountStorage;
import com.selredex.mobile.shared.appinfo.AppInfo;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.shared.session.SessionStorage;
import com.selredex.mobile.shared.tokensession.SessionTimer;
import com.selredex.mobile.shared.util.NetworkConnectivityHelper;

import java.io.IOException;

import javax.crypto.Cipher;

public class QuickLoginUseCase {

    private TokenEncryptionService tokenEncryptionService;
    private TokenStorage tokenStorage;
    private QuickLoginStorage quickLoginStorage;
    private FingerprintHelper fingerprintHelper;
    private TokenAuthenticator tokenAuthenticator;
    private BaseUrlStorage baseUrlStorage;
    private FailedAuthStorage failedAuthStorage;
    private PinAuthFragment.LockTimeStorage lockTimeStorage;
    private AppAuditLogger auditLogger;
    private UserStorage userStorage;
    private QuickLoginAuthenticateService quickLoginAuthenticateService;
    private AccountStorage accountStorage;
    private SessionStorage sessionStorage;
    private NetworkConnectivityHelper networkConnectivityHelper;
    private MileageTrackerAccessService mileageTrackerAccessService;
    private SessionTimer sessionTimer;
    private PreferredLoginService preferredLoginService;
    private PreferredLoginStorage preferredLoginStorage;

    /**
     * Package-private, so instances come from within this package, as QuickLoginPinActivity gets
     * one from QuickLoginUseCaseFactory.
     */
    QuickLoginUseCase(TokenEncryptionService tokenEncryptionService, TokenStorage tokenStorage, QuickLoginStorage quickLoginStorage,
                      FingerprintHelper fingerprintHelper, TokenAuthenticator tokenAuthenticator, BaseUrlStorage baseUrlStorage,
                      FailedAuthStorage failedAuthStorage, PinAuthFragment.LockTimeStorage lockTimeStorage, AppAuditLogger auditLogger,
                      UserStorage userStorage, QuickLoginAuthenticateService quickLoginAuthenticateService, AccountStorage accountStorage,
                      SessionStorage sessionStorage, NetworkConnectivityHelper networkConnectivityHelper,
                      MileageTrackerAccessService mileageTrackerAccessService, SessionTimer sessionTimer,
                      PreferredLoginService preferredLoginService, PreferredLoginStorage preferredLoginStorage) {
        this.tokenEncryptionService = tokenEncryptionService;
        this.tokenStorage = tokenStorage;
        this.quickLoginStorage = quickLoginStorage;
        this.fingerprintHelper = fingerprintHelper;
        this.tokenAuthenticator = tokenAuthenticator;
        this.baseUrlStorage = baseUrlStorage;
        this.failedAuthStorage = failedAuthStorage;
        this.lockTimeStorage = lockTimeStorage;
        this.auditLogger = auditLogger;
        this.userStorage = userStorage;
        this.quickLoginAuthenticateService = quickLoginAuthenticateService;
        this.accountStorage = accountStorage;
        this.sessionStorage = sessionStorage;
        this.networkConnectivityHelper = networkConnectivityHelper;
        this.mileageTrackerAccessService = mileageTrackerAccessService;
        this.sessionTimer = sessionTimer;
        this.preferredLoginService = preferredLoginService;
        this.preferredLoginStorage = preferredLoginStorage;
    }

    /**
     * Decrypts the stored token and authenticates the token itself rather than an account. The
     * token's base URL is stored only when authentication succeeds.
     */
    boolean preClLogin(Cipher cipher) throws CipherNotAuthenticatedException, TokenCorruptException, DeviceNotRegisteredException, Exception {
        try {
            LoginToken token = tokenEncryptionService.getStoredToken(cipher);
            boolean loginSuccessful = tokenAuthenticator.authenticate(token);
            if (loginSuccessful) {
                baseUrlStorage.storeBaseUrl(token.getBaseUrl());
            }
            return loginSuccessful;
        } catch (DeviceNotRegisteredException | TokenCorruptException e) {
            this.tokenStorage.clearToken();
            this.quickLoginStorage.clearQuickLogin();
            throw e;
        } catch (IOException | BadResponseException e) {
            throw e;
        }
    }

    boolean login(Cipher cipher, String accountId) throws CipherNotAuthenticatedException, TokenCorruptException, QuickLoginAuthException, Exception {
        try {
            AccountToken accountToken = getAccountToken(cipher, accountId);
            if (networkConnectivityHelper.isOnline()) {
                // completeLogin runs whatever authenticate returns; the boolean is only passed
                // back to the task.
                boolean loginResult = quickLoginAuthenticateService.authenticate(accountToken.loginToken.getToken(), accountToken.account);
                sessionStorage.setJumpingToJumpAccount(accountToken.account);
                completeLogin(accountToken.account, accountToken.loginToken);
                return loginResult;
            } else {
                // Offline, no session is set up here; the exception carries what offlineLogin
                // needs.
                throw new QuickLoginNoConnectivityException(accountToken.account, accountToken.loginToken);
            }
        } catch (CipherNotAuthenticatedException | TokenCorruptException e) {
            this.tokenStorage.clearToken();
            this.quickLoginStorage.clearQuickLogin();
            throw e;
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw e;
        }
    }

    /**
     * Finishes session setup without a server call, using the account and token handed back from
     * the no-connectivity case.
     */
    public void offlineLogin(Account account, LoginToken loginToken) {
        completeLogin(account, loginToken);
    }

    private AccountToken getAccountToken(Cipher cipher, String accountId) throws CipherNotAuthenticatedException, TokenCorruptException, AccountNotFound, Exception {
        // The token is decrypted before the account lookup, so a cipher failure surfaces before
        // AccountNotFound.
        LoginToken token = tokenEncryptionService.getStoredToken(cipher);
        Account account = accountStorage.findAccountById(accountId);
        // A missing account stops the login before any network call.
        if (account == null) {
            throw new AccountNotFound();
        }
        return new AccountToken(account, token);
    }

    /**
     * Sets the session token and type, leaves incognito mode, starts the session timer and stores
     * the account's base URL built with the app's HTTP protocol.
     */
    private void completeLogin(Account account, LoginToken loginToken) {
        sessionStorage.setToken(loginToken.getToken());
        sessionStorage.setSessionType(account.getAccountType());
        sessionStorage.setIsIncognito(false);
        sessionTimer.run();
        baseUrlStorage.storeBaseUrl(account.getBaseUrl(AppInfo.getHttpProtocol()));
    }

    /**
     * Authenticates another account with the token already in the session, without decrypting
     * anything. Errors are logged and rethrown.
     */
    public boolean login(String accountId) throws QuickLoginAuthException {
        Account account = accountStorage.findAccountById(accountId);
        try {
            return quickLoginAuthenticateService.authenticate(sessionStorage.getToken(), account);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw e;
        }
    }

    /**
     * Returns null when nothing is stored. A fingerprint quick login on a device without the
     * fingerprint API is cleared along with the token, and then this method throws.
     */
    QuickLogin getQuickLogin() throws QuickLoginMethodNotAvailableException {
        QuickLogin quickLogin = quickLoginStorage.getQuickLogin();
        if (quickLogin == null) {
            return null;
        }
        if (quickLogin.method == QuickLogin.Method.FINGERPRINT &&
                !fingerprintHelper.isFingerprintApiAvailable()) {
            quickLoginStorage.clearQuickLogin();
            tokenStorage.clearToken();
            throw new QuickLoginMethodNotAvailableException();
        }
        return quickLogin;
    }

    public String getLoginMethod() {
        // Requires a stored quick login and returns the method's enum name, for example
        // FINGERPRINT becomes "FINGERPRINT".
        return quickLoginStorage.getQuickLogin().method.name();
    }

    /**
     * Clears the quick login, the token, failed-attempt counts and the lock time, and marks the
     * user as not a guest.
     */
    public void resetQuickLogin() {
        quickLoginStorage.clearQuickLogin();
        tokenStorage.clearToken();
        failedAuthStorage.reset();
        lockTimeStorage.unlock();
        userStorage.saveIsGuestUser(false);
        auditLogger.log("reset-quick-login");
        // Mileage-tracker access is removed, the preferred-login notice is re-armed, the preferred
        // method falls back to the landing page, and every stored account is removed.
        mileageTrackerAccessService.removeAccess();
        preferredLoginService.shouldResetAwarenessNotification(true);
        preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.LANDING_PAGE);
        accountStorage.removeAllAccounts();
    }

    /**
     * Pairs the account that was found with the decrypted token, so login can use both after one
     * lookup.
     */
    private class AccountToken {

        public AccountToken(Account account, LoginToken loginToken) {
            this.account = account;
            this.loginToken = loginToken;
        }

        Account account;
        LoginToken loginToken;
    }

}
