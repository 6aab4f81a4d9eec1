package com.selredex.mobile.lib.mileagetracker.data.network.util

internal object TripUploadTimeoutCalculator {

    private const val BAD_NETWORK_UPLOAD_SPEED_BYTES_PER_SECOND = 200000.0f

    private const val DEFAULT_TIMEOUT_IN_SECONDS = 60.0f

    private const val TIMEOUT_MULTIPLIER = 2.0f

    /**
     * The timeout is the size doubled, divided by the slow-network speed, plus a 60-second base.
     * For example, 1,000,000 bytes gives 1e6*2/200000 = 10 s, plus 60 s = 70 s, which is 70000 ms.
     * Zero bytes gives 60000 ms.
     */
    fun getTimeoutInMs(sizeInBytes: Int) =
        ((sizeInBytes * TIMEOUT_MULTIPLIER / BAD_NETWORK_UPLOAD_SPEED_BYTES_PER_SECOND + DEFAULT_TIMEOUT_IN_SECONDS) * 1000).toInt()
}
