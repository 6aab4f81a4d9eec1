/*
 * Persists an alert made of a title, a message and a time in seconds, as a Realm object with plain
 * getters and setters, no validation and no primary key.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip.model;

import io.realm.RealmObject;

public class TripAlert extends RealmObject {
    private String title;
    private String message;
    private int timeInSeconds;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public int getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(final int timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }
}
