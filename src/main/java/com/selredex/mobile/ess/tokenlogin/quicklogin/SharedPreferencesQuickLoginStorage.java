package com.selredex.mobile.ess.tokenlogin.quicklogin;

import android.content.SharedPreferences;

public class SharedPreferencesQuickLoginStorage implements QuickLoginStorage {
    private SharedPreferences sharedPreferences;

    SharedPreferencesQuickLoginStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The token is never read here, so a returned QuickLogin always has a null token.
     */
    @Override
    public QuickLogin getQuickLogin() {
        try {
            QuickLogin quickLogin = new QuickLogin();
            // The default of -1 means nothing is saved, and it makes values() throw, which returns
            // null. A stored ordinal at or above the enum size also returns null.
            quickLogin.method = QuickLogin.Method.values()[sharedPreferences.getInt("method", -1)];
            quickLogin.username = sharedPreferences.getString("username", null);
            return quickLogin;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public void saveQuickLogin(QuickLogin quickLogin) {
        sharedPreferences.edit()
                .putString("username", quickLogin.username)
                .putInt("method", quickLogin.method.ordinal())
                .apply();
    }

    @Override
    public void clearQuickLogin() {
        sharedPreferences.edit().clear().apply();
    }
}
