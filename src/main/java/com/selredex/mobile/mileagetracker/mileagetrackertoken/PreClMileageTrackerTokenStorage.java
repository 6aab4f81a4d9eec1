/*
 * Contract for saving, reading, clearing and checking the presence of one stored token.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken;

public interface PreClMileageTrackerTokenStorage
{
    void storeToken(PreClMileageTrackerToken mileageTrackerToken);

    PreClMileageTrackerToken getMileageTrackerToken();

    void clearToken();

    boolean isTokenAvailable();
}
