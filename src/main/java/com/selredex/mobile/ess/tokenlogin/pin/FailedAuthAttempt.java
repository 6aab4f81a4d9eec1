/*
 * Records one failed PIN attempt as an id plus the moment it happened. Two attempts are equal only
 * when both the id and the moment match, and isWithinWindow compares that moment against the
 * current clock.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import java.util.Calendar;
import java.util.Date;

/**
 * Class representing a single failed PIN authentication attempt. Requires both ID and Time of attempt
 * to consider two {@link FailedAuthAttempt}s equal.
 */
public class FailedAuthAttempt {

    int id;
    Date time;

    public FailedAuthAttempt(int id, Date time) {
        this.id = id;
        this.time = time;
    }

    @Override
    public boolean equals(Object anotherObject) {
        // time must be non-null here, since its equals is called directly.
        return (anotherObject instanceof FailedAuthAttempt) && this.id == ((FailedAuthAttempt)anotherObject).id && this.time.equals(((FailedAuthAttempt)anotherObject).time);
    }

    /**
     * Checks if this attempt occurred within the last "minutes" minutes.
     */
    boolean isWithinWindow(int minutes) {
        Calendar limit = Calendar.getInstance();
        // Example: with minutes = 5 at 10:00 the limit is 09:55, so an attempt at 09:56 is inside
        // the window; one at exactly 09:55 is not, because after is strict.
        limit.add(Calendar.MINUTE, -minutes);
        return time.after(limit.getTime());
    }
}
