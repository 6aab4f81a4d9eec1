/*
 * Contract for a persistent collection of failed attempts; PinAuthUseCase counts its size to
 * choose a warning and resets it on success or at the limit.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import java.util.Collection;

/**
 * Class for storing, retrieving, and resetting {@link FailedAuthAttempt}s
 */
public interface FailedAuthStorage {
    void add(FailedAuthAttempt attempt);
    Collection<FailedAuthAttempt> getFailedAuthAttempts();
    void remove(FailedAuthAttempt attempt);
    void reset();
}
