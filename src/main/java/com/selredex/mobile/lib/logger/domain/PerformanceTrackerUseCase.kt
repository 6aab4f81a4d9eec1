/*
 * Times tracking events across pauses and logs each finished or interrupted timing. Public calls
 * act only on an InProgress record, except start, which always begins a new timer after closing a
 * running one. A record keeps startTime and accumulated duration. Pause folds elapsed time into
 * duration, resume moves startTime to now, and stop logs the total before the record is deleted.
 */
package com.selredex.mobile.lib.logger.domain

import com.selredex.mobile.lib.logger.data.PerformanceTrackerRepository
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit

object PerformanceTrackerUseCase {

    private val performanceTrackerRepository = PerformanceTrackerRepository()

    /**
     * These events are paused, and their elapsed time is already inside duration.
     */
    private val pausedEvents = mutableSetOf<TrackingEvent>()

    private fun startTimer(event: TrackingEvent) {
        val currentTime = System.currentTimeMillis()
        val newTrackerData = TrackingTimerData(currentTime, TrackingStatus.InProgress, 0L)
        performanceTrackerRepository.saveTrackerDataForEvent(event, newTrackerData)
    }

    private fun stopTimer(event: TrackingEvent, status: TrackingStatus, finalScreen: String) {
        val trackerData = performanceTrackerRepository.getTrackerDataForEvent(event) ?: return
        val currentTime = System.currentTimeMillis()
        // Example: start at 1000, pause at 4000 (duration 3000), resume at 10000, stop at 12000
        // gives 12000 - 10000 + 3000 = 5000. If stopped while paused, it stays 3000.
        val newDuration = if (event in pausedEvents) {
            trackerData.duration
        } else {
            currentTime - trackerData.startTime + trackerData.duration
        }
        val updatedTrackingData = TrackingTimerData(
            trackerData.startTime,
            status,
            newDuration
        )
        performanceTrackerRepository.saveTrackerDataForEvent(event, updatedTrackingData)
        getLogger().atInternalAndExternalAudit().log(
            AppPerformanceLogEvent.traceCompleted(
                event.name,
                newDuration,
                finalScreen,
                status.name
            )
        )
    }

    private fun inProgress(event: TrackingEvent): Boolean {
        // A missing record counts as not in progress. Pausing keeps the status InProgress, so
        // paused timers still pass this check.
        return performanceTrackerRepository.getTrackerDataForEvent(event)?.let {
            it.status == TrackingStatus.InProgress
        } ?: false
    }

    private fun pauseTimer(event: TrackingEvent) {
        val trackerData = performanceTrackerRepository.getTrackerDataForEvent(event) ?: return
        // A second pause is ignored so the same interval is not added twice.
        if (!pausedEvents.add(event)) return
        trackerData.let {
            val pausedTime = System.currentTimeMillis()
            it.duration = (pausedTime - it.startTime) + it.duration
            performanceTrackerRepository.saveTrackerDataForEvent(event, it)
        }
    }

    private fun resumeTimer(event: TrackingEvent) {
        pausedEvents.remove(event)
        val trackerData = performanceTrackerRepository.getTrackerDataForEvent(event) ?: return
        trackerData.let {
            it.startTime = System.currentTimeMillis()
            performanceTrackerRepository.saveTrackerDataForEvent(event, it)
        }
    }

    private fun clearTimer(event: TrackingEvent) {
        // Removing the event from pausedEvents keeps a later timer for it from being treated as
        // paused.
        pausedEvents.remove(event)
        performanceTrackerRepository.removeTrackerDataForEvent(event)
    }

    fun stopTimerForTrackingEvent(trackingEvent: TrackingEvent, finalScreen: FinalScreen) {
        if (inProgress(trackingEvent)) {
            stopTimer(trackingEvent, TrackingStatus.Recorded, finalScreen.name)
            clearTimer(trackingEvent)
        }
    }

    fun startTimerForTrackingEvent(trackingEvent: TrackingEvent) {
        if (inProgress(trackingEvent)) {
            // A running timer is logged as Interrupted with no final screen, then replaced.
            stopTimer(trackingEvent, TrackingStatus.Interrupted, "N/A")
            clearTimer(trackingEvent)
        }
        startTimer(trackingEvent)
    }

    fun pauseTimerForTrackingEvent(trackingEvent: TrackingEvent) {
        if (inProgress(trackingEvent)) pauseTimer(event = trackingEvent)
    }

    fun resumeTimerForTrackingEvent(trackingEvent: TrackingEvent) {
        if (inProgress(trackingEvent)) resumeTimer(event = trackingEvent)
    }
}
