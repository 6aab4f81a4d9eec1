/*
 * Carries one trip's fields, copied from the domain Trip, together with the row flags the history
 * list and its differ read. Instances are plain mutable holders: setTripData fills the trip side,
 * the flags are set directly or through the accessors, and copyOf gives a separate item so an old
 * list and a new one can be compared.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.models;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;

import java.util.Date;

/**
 * One row of the trip history: the trip's shown data plus the list's own state (checked, check box
 * shown, hidden, last row).
 */
public class TripListItem {
    public String tripId;
    public Trip.Type type;
    public boolean checked;
    public boolean displayCheckbox;
    public boolean isHidden;
    public boolean isLastItem;
    public boolean completed;
    public String serverId;
    public String description;
    public long durationInSeconds;
    public float totalMileage;
    public Date startTime;
    public String startLocation;
    public String endLocation;

    /**
     * Only the row flags are set; the trip fields stay null or zero until setTripData runs.
     */
    public TripListItem(boolean checked, boolean displayCheckbox) {
        this.checked = checked;
        this.displayCheckbox = displayCheckbox;
    }

    public boolean isDisplayCheckbox() {
        return displayCheckbox;
    }

    public void setDisplayCheckbox(boolean displayCheckbox) {
        this.displayCheckbox = displayCheckbox;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Leaves the row flags as they are; a null isComplete becomes false.
     */
    public void setTripData(Trip trip) {
        tripId = trip.getId();
        type = trip.getType();
        completed = Boolean.TRUE.equals(trip.getIsComplete());
        serverId = trip.getServerId();
        description = trip.getDescription();
        durationInSeconds = trip.getDurationInSeconds();
        totalMileage = trip.getTotalMileage();
        startTime = trip.getStartTime();
        startLocation = trip.getStartLocation();
        endLocation = trip.getEndLocation();
    }

    /**
     * A field-by-field copy: flags changed on the copy leave this item alone, but both share the
     * same startTime Date object.
     */
    public TripListItem copyOf() {
        TripListItem copy = new TripListItem(checked, displayCheckbox);
        copy.tripId = tripId;
        copy.type = type;
        copy.isHidden = isHidden;
        copy.isLastItem = isLastItem;
        copy.completed = completed;
        copy.serverId = serverId;
        copy.description = description;
        copy.durationInSeconds = durationInSeconds;
        copy.totalMileage = totalMileage;
        copy.startTime = startTime;
        copy.startLocation = startLocation;
        copy.endLocation = endLocation;
        return copy;
    }
}
