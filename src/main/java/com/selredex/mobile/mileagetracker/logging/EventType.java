/*
 * Holds string constants that name the audit event types: trip sync, save, deletion, trip merge
 * and preference change.
 */
package com.selredex.mobile.mileagetracker.logging;

public final class EventType {
     public static final String SYNCED_TRIP = "synced-trip";
     public static final String SAVE_TRIP = "save-trip";
     public static final String DELETE_TRIP = "delete-trip";
     public static final String MERGED_TRIPS = "merged-trips";
     public static final String PREFERENCE_CHANGE = "preference-change";
}
