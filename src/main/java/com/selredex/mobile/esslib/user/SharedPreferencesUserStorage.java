/*
 * Keeps the current username and the guest flag in the given SharedPreferences under two fixed
 * keys. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a save sees the new value.
 */
package com.selredex.mobile.esslib.user;

import android.content.SharedPreferences;

public class SharedPreferencesUserStorage implements UserStorage {

    private static final String CURRENT_USER_KEY = "current_user";
    private static final String IS_GUEST_USER_KEY = "is_guest_user";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUserStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void saveUsername(String username) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_USER_KEY, username);
        editor.apply();
    }

    @Override
    public String readUsername() {
        // Returns null when no username has been saved.
        return sharedPreferences.getString(CURRENT_USER_KEY, null);
    }

    @Override
    public void saveIsGuestUser(boolean isGuestUser) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_GUEST_USER_KEY, isGuestUser);
        editor.apply();
    }

    @Override
    public boolean readIsGuestUser() {
        // Defaults to true, so with no saved flag the user counts as a guest and the audit code
        // skips its work.
        return sharedPreferences.getBoolean(IS_GUEST_USER_KEY, true);
    }
}
