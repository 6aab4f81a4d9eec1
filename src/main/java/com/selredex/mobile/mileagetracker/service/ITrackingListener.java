/*
 * Callback contract delivering checkpoints, elapsed trip duration in milliseconds, and trip start,
 * end and resume events.
 */
package com.selredex.mobile.mileagetracker.service;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint;

public interface ITrackingListener {
    void update(Checkpoint checkpoint);

    void updateDuration(long durationInMS);

    void tripStarted();

    void tripEnded();

    void tripResumed();
}
