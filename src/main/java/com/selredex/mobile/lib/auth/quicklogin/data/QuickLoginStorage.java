/*
 * Contract for reading, saving and clearing one stored QuickLogin record.
 */
package com.selredex.mobile.lib.auth.quicklogin.data;

public interface QuickLoginStorage {
    QuickLogin getQuickLogin();
    void saveQuickLogin(QuickLogin quickLogin);
    void clearQuickLogin();
}
