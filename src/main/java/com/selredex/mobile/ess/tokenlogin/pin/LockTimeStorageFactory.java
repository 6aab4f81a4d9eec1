/*
 * Builds the lockout store over the private "pinBruteForce" preferences file, so callers with any
 * Context share one lock state.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.Context;

public class LockTimeStorageFactory {
    public static PinAuthFragment.LockTimeStorage getInstance(Context context) {
        return new LockTimeStorageSharedPreferences(context.getSharedPreferences("pinBruteForce", Context.MODE_PRIVATE));
    }
}
