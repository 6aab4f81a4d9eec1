/*
 * Holds one recorded position of a trip as a Realm-persisted object: its time, coordinates,
 * whether the device was moving, speed and the time-zone name in effect. The class has only
 * getters and setters. setId returns the object itself, so an id can be assigned in the same
 * chained expression that builds the checkpoint.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Checkpoint extends RealmObject {

    /**
     * The id is the Realm primary key, so two stored checkpoints cannot share one id.
     */
    @PrimaryKey
    private String id;
    private Date time;
    private double latitude;
    private double longitude;
    private boolean moving;
    // Meters per second since schema version 10 (UpdateSpeedToMetersPerSecond); miles per hour before.
    private double speed;
    private String timeZone;

    public Date getTime() {
        return time;
    }

    public void setTime(final Date time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public boolean getMoving() {
        return moving;
    }

    public void setMoving(final boolean moving) {
        this.moving = moving;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(final double speed) {
        this.speed = speed;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(final String timeZone)
    {
        this.timeZone = timeZone;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Unlike the other setters, this returns this, which lets creation and id assignment be
     * chained.
     */
    public Checkpoint setId(final String id)
    {
        this.id = id;
        return this;
    }
}
