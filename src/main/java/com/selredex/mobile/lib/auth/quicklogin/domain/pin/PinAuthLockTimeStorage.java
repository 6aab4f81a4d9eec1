/*
 * Stores one unlock time and reports or ends a locked state; implementations decide where the
 * values live.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

public interface PinAuthLockTimeStorage {
    void saveTimeToUnlock(long timeToUnlock);
    long getTimeToUnlock();
    boolean isLocked();
    void unlock();
}
