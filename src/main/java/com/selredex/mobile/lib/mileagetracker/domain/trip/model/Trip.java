/*
 * Persists one tracked trip in Realm: start and end times and time zones, duration, distance,
 * odometer readings, locations, sync state, a trip type, and lists of Checkpoint and Receipt
 * objects. Distance is stored in meters and converted to miles on read by getTotalMileage. The
 * type is kept as an enum constant's name; getType and getTypeName turn it back into a Type.
 * copyOfWithoutAssociations builds a new Trip that carries the scalar fields but has its own empty
 * checkpoint and receipt lists.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

public class Trip extends RealmObject {
    /**
     * Number of meters in one international mile, used as the divisor in getTotalMileage.
     */
    public static final float METERS_PER_MILE = 1609.344f;

    @PrimaryKey
    private String id;
    private Date startTime;
    private Date endTime;
    private long durationInSeconds;
    // Meters since schema version 10 (UpdateTripDistanceUnitToMeters); miles before.
    private float totalMeters;
    private String serverId;
    private String description;
    private String startTimeZone;
    private String endTimeZone;
    /**
     * Boxed, so besides true or false it can be null, which getIsComplete returns as is; callers
     * must check it before unboxing.
     */
    private Boolean isComplete;
    private String startLocation;
    private String endLocation;
    // Boxed so a trip can hold no reading (AddOdometerReadingsToTrip).
    private Float startOdometer;
    private Float endOdometer;
    private boolean didStartWithOdometer;
    private boolean didUserEditOdometerReading;

    private RealmList<Checkpoint> checkpoints;
    private RealmList<Receipt> receipts;

    private boolean syncInProgress;

    // Name of a Type constant
    private String type;

    /**
     * The lists start empty rather than null, so a new Trip can have checkpoints and receipts
     * added right away. The type stays null until setType is called.
     */
    public Trip() {
        checkpoints = new RealmList<Checkpoint>();
        receipts = new RealmList<Receipt>();
        syncInProgress = false;
    }

    public String getStartLocation()
    {
        return startLocation;
    }

    public void setStartLocation(final String startLocation)
    {
        this.startLocation = startLocation;
    }

    public String getEndLocation()
    {
        return endLocation;
    }

    public void setEndLocation(final String endLocation)
    {
        this.endLocation = endLocation;
    }

    public String getId()
    {
        return id;
    }

    public void setId(final String id)
    {
        this.id = id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    public long getDurationInSeconds() {
        return durationInSeconds;
    }

    public void setDurationInSeconds(final long durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public float getTotalMeters() {
        return totalMeters;
    }

    public void setTotalMeters(final float totalMeters) {
        this.totalMeters = totalMeters;
    }

    /**
     * The distance in miles, from the stored meters.
     */
    public float getTotalMileage() {
        // Float division, for example 16093.44 stored meters / 1609.344 gives 10.0 miles, subject
        // to float rounding.
        return totalMeters / METERS_PER_MILE;
    }

    public Float getStartOdometer() {
        return startOdometer;
    }

    public void setStartOdometer(final Float startOdometer) {
        this.startOdometer = startOdometer;
    }

    public Float getEndOdometer() {
        return endOdometer;
    }

    public void setEndOdometer(final Float endOdometer) {
        this.endOdometer = endOdometer;
    }

    public boolean getDidStartWithOdometer() {
        return didStartWithOdometer;
    }

    public void setDidStartWithOdometer(final boolean didStartWithOdometer) {
        this.didStartWithOdometer = didStartWithOdometer;
    }

    public boolean getDidUserEditOdometerReading() {
        return didUserEditOdometerReading;
    }

    public void setDidUserEditOdometerReading(final boolean didUserEditOdometerReading) {
        this.didUserEditOdometerReading = didUserEditOdometerReading;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(final String serverId) {
        this.serverId = serverId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Returns the list field itself, so adding to or removing from the result changes this trip's
     * checkpoints.
     */
    public List<Checkpoint> getCheckpoints() {
        return checkpoints;
    }

    public boolean getSyncInProgress() {
        return syncInProgress;
    }

    public void setSyncInProgress(final boolean syncInProgress) {
        this.syncInProgress = syncInProgress;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(final Boolean complete) {
        isComplete = complete;
    }

    public String getStartTimeZone() {
        return startTimeZone;
    }

    public void setStartTimeZone(final String startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(final String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public Type getType() {
        // Type.valueOf throws IllegalArgumentException when the stored name matches no constant,
        // and NullPointerException when type is still null because setType was never called.
        return Type.valueOf(this.type);
    }

    public String getTypeName()
    {
        // Uses the same lookup as getType and then returns the display label, so a stored
        // "PERSONAL" gives "Personal".
        return Type.valueOf(this.type).getFriendlyName();
    }

    public void setType(final Type type) {
        // Stores the constant's name, which enum toString returns here because no constant
        // overrides it, so getType can parse it back. A null argument throws NullPointerException.
        this.type = type.toString();
    }

    /**
     * Copies every scalar field except syncInProgress, which stays false from the constructor.
     * Checkpoints and receipts are not carried over; the copy gets fresh empty lists. Dates and
     * boxed Float values are shared references, not cloned.
     */
    public Trip copyOfWithoutAssociations() {
        final Trip copy = new Trip();

        copy.setId(this.getId());
        copy.setStartTime(this.getStartTime());
        copy.setEndTime(this.getEndTime());
        copy.setDurationInSeconds(this.getDurationInSeconds());
        copy.setTotalMeters(this.getTotalMeters());
        copy.setServerId(this.getServerId());
        copy.setDescription(this.getDescription());
        copy.setIsComplete(this.getIsComplete());
        copy.setStartTimeZone(this.getStartTimeZone());
        copy.setEndTimeZone(this.getEndTimeZone());
        // Assigned directly rather than through getType and setType, so a null or unmatched stored
        // name is copied as is instead of throwing.
        copy.type = this.type;
        copy.setStartLocation(this.getStartLocation());
        copy.setEndLocation(this.getEndLocation());
        copy.setStartOdometer(this.getStartOdometer());
        copy.setEndOdometer(this.getEndOdometer());
        copy.setDidStartWithOdometer(this.getDidStartWithOdometer());
        copy.setDidUserEditOdometerReading(this.getDidUserEditOdometerReading());

        return copy;
    }

    /**
     * Each constant supplies its own display label by overriding getFriendlyName.
     */
    public enum Type {
        BUSINESS {
            @Override
            public String getFriendlyName() {
                return "Business";
            }
        },
        PERSONAL {
            @Override
            public String getFriendlyName() { return "Personal"; }
        };

        public abstract String getFriendlyName();
    }
}
