/*
 * Holds the single tracking listener that TrackingUseCase notifies; null means nobody is
 * listening.
 */
package com.selredex.mobile.mileagetracker.tracking.application

import com.selredex.mobile.mileagetracker.service.ITrackingListener

/** The screen that follows the trip, if one is showing. */
class TrackingListenerMonitor {
    var listener: ITrackingListener? = null
}
