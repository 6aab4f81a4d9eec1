/*
 * Checks whether a user may use the mileage tracker, either by returning the answer or by passing
 * it to a MileageTrackerAccessHandler callback. It also exposes authorization state.
 */
package com.selredex.mobile.mileagetracker.service;

public interface IAppAccessService {

    boolean hasMileageTrackerAccess(String userId);
    /**
     * Asynchronous form: the answer arrives through done(success) and is not returned.
     */
    void hasMileageTrackerAccess(String userId, MileageTrackerAccessHandler accessHandler);
    boolean hasMileageTrackerAccessUsingToken();

    void setAuthorized(String authToken);

    boolean isEssAppInstalled();
    boolean isAuthorizationExpired();
    boolean isLastAuthFound();

    interface MileageTrackerAccessHandler {
        void done(boolean success);
    }
}
