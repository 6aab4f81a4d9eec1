/*
 * Keeps the rate-app state in shared preferences: a show flag, the time the prompt was last shown,
 * and a login counter. The constructor sets the flag to true and the count to 0 when they are
 * missing, so first reads see an enabled prompt with zero logins. The elapsed-time getters return
 * null until setLastShownToNow has been called once.
 */
package com.selredex.mobile.lib.rateapp.data;

import android.content.SharedPreferences;

import com.selredex.mobile.lib.rateapp.domain.RateAppStorage;

import java.util.concurrent.TimeUnit;

/**
 * Implements {@link RateAppStorage} using {@link android.content.SharedPreferences}
 */
public class RateAppSharedPreferencesStorage implements RateAppStorage {
    private final String shouldShow = "should_show";
    private final String lastShown = "last_shown";
    private final String loginCount = "login_count";

    private SharedPreferences sharedPreferences;

    /**
     * Constructs a new RateAppStorage that uses the provided {@link SharedPreferences} object to set values
     *
     * @param sharedPreferences preferences that hold the stored values
     */
    public RateAppSharedPreferencesStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;

        // Values are written only when missing, so state saved in earlier sessions is kept.
        if (!sharedPreferences.contains(shouldShow)) {
            sharedPreferences.edit().putBoolean(shouldShow, true).apply();
        }

        if (!sharedPreferences.contains(loginCount)) {
            sharedPreferences.edit().putInt(loginCount, 0).apply();
        }
    }

    @Override
    public boolean getShouldShow() {
        // The false default applies only if the key has been removed after construction, because
        // the constructor always writes it.
        return sharedPreferences.getBoolean(shouldShow, false);
    }

    @Override
    public void setShouldShow(boolean should) {
        sharedPreferences.edit().putBoolean(shouldShow, should).apply();
    }

    @Override
    public void setLastShownToNow() {
        sharedPreferences.edit().putLong(lastShown, System.currentTimeMillis()).apply();
    }

    @Override
    public Long getTimeSinceLastShownInDays() {
        if (sharedPreferences.contains(lastShown)) {
            // Both timestamps are cut down to whole UTC days since the epoch before subtracting,
            // so the result counts day boundaries crossed: shown at 23:59 and read at 00:01 gives
            // 1.
            long days = TimeUnit.MILLISECONDS.toDays(sharedPreferences.getLong(lastShown, 0));
            long todayDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
            return todayDays - days;
        } else {
            return null;
        }
    }

    @Override
    public Long getTimeSinceLastShownInMinutes() {
        if (sharedPreferences.contains(lastShown)) {
            // The same truncation at minute level: shown at 10:00:59 and read at 10:01:00 gives 1.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(sharedPreferences.getLong(lastShown, 0));
            long todayMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
            return todayMinutes - minutes;
        } else {
            return null;
        }
    }

    @Override
    public int getLoginCount() {
        return sharedPreferences.getInt(loginCount, 0);
    }

    @Override
    public void incrementLoginCount() {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getLoginCount already sees the new count.
        int currentCount = getLoginCount();
        sharedPreferences.edit().putInt(loginCount, currentCount + 1).apply();
    }
}
