/*
 * Keeps one QuickLogin record in SharedPreferences. The method is stored as its enum ordinal under
 * "method", next to "username" and "displayName". A missing or out-of-range ordinal makes
 * getQuickLogin return null, so callers can treat null as "no quick login set up".
 */
package com.selredex.mobile.lib.auth.quicklogin.data;

import android.content.SharedPreferences;

public class SharedPreferencesQuickLoginStorage implements QuickLoginStorage {
    private SharedPreferences sharedPreferences;

    SharedPreferencesQuickLoginStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * A returned QuickLogin carries the stored method, username and display name.
     */
    @Override
    public QuickLogin getQuickLogin() {
        try {
            QuickLogin quickLogin = new QuickLogin();
            // When nothing is saved, the default of -1 makes the array lookup throw, and that
            // leads to the null return. A stored 1 maps to PIN.
            quickLogin.method = QuickLogin.Method.values()[sharedPreferences.getInt("method", -1)];
            quickLogin.username = sharedPreferences.getString("username", null);
            quickLogin.displayName = sharedPreferences.getString("displayName", null);
            return quickLogin;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public void saveQuickLogin(QuickLogin quickLogin) {
        sharedPreferences.edit()
                .putString("username", quickLogin.username)
                .putString("displayName", quickLogin.displayName)
                .putInt("method", quickLogin.method.ordinal())
                .apply();
    }

    @Override
    public void clearQuickLogin() {
        // Removes every key in the file, not only these three.
        sharedPreferences.edit().clear().apply();
    }
}
