package com.selredex.mobile.feature.directdeposit.domain.model

import androidx.camera.core.Preview

/** What the scan screen shows: the camera's state, and the check's. */
sealed class ScanningStatus {
    /** The camera preview once bound, or the camera failed to start. */
    data class Camera(val preview: Preview? = null, val hasFailure: Boolean = false) : ScanningStatus()

    /** The check read so far, whether a frame is being read, and whether the scan ran out of time. */
    data class Check(
        val result: CheckResult? = null,
        val isCapturing: Boolean = false,
        val timedOut: Boolean = false
    ) : ScanningStatus() {
        /** Timed out without reading a check. */
        val isFailure: Boolean get() = timedOut && (result == null || result.isEmpty())
    }
}
