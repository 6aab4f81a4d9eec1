/*
 * Creates a PinAuthLockTimeStorage backed by the private SharedPreferences file pinBruteForce, so
 * every instance it returns reads and writes the same lock state.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

import android.content.Context;

public class PinAuthLockTimeStorageFactory {

    private static final String PIN_BRUTE_FORCE_FILENAME = "pinBruteForce";

    public static PinAuthLockTimeStorage getInstance(Context context) {
        return new PinAuthLockTimeSharedPreferences(context.getSharedPreferences(PIN_BRUTE_FORCE_FILENAME, Context.MODE_PRIVATE));
    }
}
