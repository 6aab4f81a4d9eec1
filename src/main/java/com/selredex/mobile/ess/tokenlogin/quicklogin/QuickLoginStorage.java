package com.selredex.mobile.ess.tokenlogin.quicklogin;

/**
 * Persistence for the user's chosen quick login method and username.
 */
public interface QuickLoginStorage {
    QuickLogin getQuickLogin();
    void saveQuickLogin(QuickLogin quickLogin);
    void clearQuickLogin();
}
