/*
 * Shared session state: SessionStorageFactory hands out one instance, HttpSessionService reads its
 * token, and TokenSessionTimer passes it on for clearing. Expiry uses two calls instead of a
 * boolean setter: setSessionExpired and setSessionAlive switch the state that isSessionExpired
 * reports.
 */
package com.selredex.mobile.lib.auth.session.domain.storage;

import com.selredex.mobile.lib.models.AccountType;

/**
 * The current login session: its token, type, account and flags. Implementations decide where
 * the values live and how long they last (see InMemorySessionStorage).
 */
public interface SessionStorage {
    boolean getIsLoggedIn();
    void setIsLoggedIn(boolean isLoggedIn);
    String getToken();
    void setToken(String token);
    void setSessionType(AccountType sessionType);
    AccountType getSessionType();
    void setIsIncognito(boolean isIncognito);
    boolean getIsIncognito();
    void setAccountId(String accountId);
    String getAccountId();
    void setIsManualLogin(boolean isManualLogin);
    boolean getIsManualLogin();
    boolean getIsInitialized();
    boolean isInActionCenter();
    void setIsActionCenterAccount(boolean isActionCenterAccount);
    boolean isSessionExpired();
    void setSessionExpired();
    void setSessionAlive();
}
