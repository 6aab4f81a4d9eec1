/*
 * Storage behind RateAppSettings: show flag, last-shown time with elapsed days or minutes (null if
 * never shown), and login count.
 */
package com.selredex.mobile.lib.rateapp.domain;

/**
 * An interface wrapper for {@link android.content.SharedPreferences}.
 */
public interface RateAppStorage {
    boolean getShouldShow();
    void setShouldShow(boolean shouldShow);
    void setLastShownToNow();
    Long getTimeSinceLastShownInDays();
    Long getTimeSinceLastShownInMinutes();
    int getLoginCount();
    void incrementLoginCount();
}
