/*
 * Keeps an encrypted token and its IV as Base64 strings under keys chosen by the caller, plus a
 * boolean save setting under a third key. The getters decode with the same Base64.DEFAULT flag
 * used to encode, so stored bytes round-trip unchanged. Writes go through apply(), which updates
 * memory at once and saves to disk in the background.
 */
package com.selredex.mobile.lib.auth.token.data;

import android.content.SharedPreferences;
import android.util.Base64;

// Saves information about the user's token to shared prefs
public class TokenStorageSharedPreferences implements TokenStorage {
    private SharedPreferences prefs;

    private String tokenKey;
    private String encryptionKey;
    private String shouldSaveTokenKey;

    public TokenStorageSharedPreferences(SharedPreferences prefs, String tokenKey, String encryptionKey,
                                  String shouldSaveTokenKey) {
        this.prefs = prefs;

        this.tokenKey = tokenKey;
        this.encryptionKey = encryptionKey;
        this.shouldSaveTokenKey = shouldSaveTokenKey;
    }

    // Will return null if there is no token
    @Override
    public byte[] getStoredToken() {
        String saved = prefs.getString(tokenKey, null);
        if (saved != null) {
            return Base64.decode(saved, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    // Will return null if there is no IV
    @Override
    public byte[] getEncryptionIv() {
        String iv = prefs.getString(encryptionKey, null);
        if (iv != null) {
            return Base64.decode(iv, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    @Override
    public void storeToken(byte[] encryptedToken, byte[] iv) {
        // The token and IV go into one editor so they are applied together.
        prefs.edit()
                .putString(tokenKey, Base64.encodeToString(encryptedToken, Base64.DEFAULT))
                .putString(encryptionKey, iv == null ? null : Base64.encodeToString(iv, Base64.DEFAULT))
                .apply();
    }

    @Override
    public void storeSaveTokenSetting(boolean value) {
        prefs.edit()
                .putBoolean(shouldSaveTokenKey, value)
                .apply();
    }

    @Override
    public boolean getSaveTokenSetting() {
        // Defaults to false when the setting was never stored.
        return prefs.getBoolean(shouldSaveTokenKey, false);
    }

    @Override
    public void clearToken() {
        // Leaves the save setting in place; only the token and IV are removed.
        prefs.edit()
                .remove(tokenKey)
                .remove(encryptionKey)
                .apply();
    }
}
