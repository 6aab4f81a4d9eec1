/*
 * Persists lockout state in SharedPreferences as two entries: a locked flag and the unlock time in
 * epoch milliseconds. Saving sets both entries together, while unlocking clears only the flag and
 * leaves the old time in place.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.SharedPreferences;

public class LockTimeStorageSharedPreferences implements PinAuthFragment.LockTimeStorage {
    private static final String LOCKED_KEY = "locked";
    private static final String LOCK_TIME_KEY = "time_to_unlock";

    private SharedPreferences sharedPreferences;

    public LockTimeStorageSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void saveTimeToUnlock(long time) {
        // Both keys go into one editor, so they are written together; apply commits in the
        // background.
        sharedPreferences.edit().putLong(LOCK_TIME_KEY, time).putBoolean(LOCKED_KEY, true).apply();
    }

    public long getTimeToUnlock() {
        // Returns -1 when no time was ever saved, and any current time exceeds that value, so a
        // set flag with no time reads as expired.
        return sharedPreferences.getLong(LOCK_TIME_KEY, -1);
    }

    public boolean isLocked() {
        return sharedPreferences.getBoolean(LOCKED_KEY, false);
    }

    public void unlock() {
        sharedPreferences.edit().putBoolean(LOCKED_KEY, false).apply();
    }
}
