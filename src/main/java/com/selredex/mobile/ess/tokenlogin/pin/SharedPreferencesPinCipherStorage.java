/*
 * Stores the PIN salt and confirmation bytes as Base64 strings in the given SharedPreferences,
 * under the keys "pin_salt" and "pin_confirm". Each getter decodes the string stored under its
 * key, and clear removes both keys in one edit.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.SharedPreferences;
import android.util.Base64;

import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage;

public class SharedPreferencesPinCipherStorage implements PinCipherStorage {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesPinCipherStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void storeSalt(byte[] salt) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putString("pin_salt", Base64.encodeToString(salt, Base64.DEFAULT)).apply();
    }

    @Override
    public byte[] getSalt() {
        return Base64.decode(sharedPreferences.getString("pin_salt", null), Base64.DEFAULT);
    }

    @Override
    public void storeConfirmation(byte[] confirmation) {
        sharedPreferences.edit().putString("pin_confirm", Base64.encodeToString(confirmation, Base64.DEFAULT)).apply();
    }

    @Override
    public byte[] getConfirmation() {
        return Base64.decode(sharedPreferences.getString("pin_confirm", null), Base64.DEFAULT);
    }

    @Override
    public void clear() {
        // Both keys are removed in a single commit, so they are never cleared one without the
        // other.
        sharedPreferences.edit().remove("pin_salt").remove("pin_confirm").apply();
    }
}
