/*
 * Persists PIN lockout state in SharedPreferences as two entries, the unlock time and a locked
 * flag. Saving an unlock time also sets the flag. unlock() clears only the flag and leaves the
 * stored time in place.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

import android.content.SharedPreferences;

public class PinAuthLockTimeSharedPreferences implements PinAuthLockTimeStorage {

    private static final String LOCK_TIME_KEY = "time_to_unlock";
    private static final String LOCKED_KEY = "locked";
    private SharedPreferences sharedPreferences;

    public PinAuthLockTimeSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void saveTimeToUnlock(long timeToUnlock) {
        // Both values go through one editor so they are committed together; apply() writes to disk
        // in the background and returns at once.
        sharedPreferences.edit()
                .putLong(LOCK_TIME_KEY, timeToUnlock)
                .putBoolean(LOCKED_KEY, true)
                .apply();
    }

    @Override
    public long getTimeToUnlock() {
        // Returns -1 when no time has ever been saved.
        return sharedPreferences.getLong(LOCK_TIME_KEY, -1);
    }

    @Override
    public boolean isLocked() {
        return sharedPreferences.getBoolean(LOCKED_KEY, false);
    }

    @Override
    public void unlock() {
        sharedPreferences.edit().putBoolean(LOCKED_KEY, false).apply();
    }
}
