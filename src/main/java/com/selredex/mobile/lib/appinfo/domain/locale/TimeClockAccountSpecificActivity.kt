package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * A class that implements this interface should be used to determine when
 * an Activity is "TimeClock" specific.
 */
interface TimeClockAccountSpecificActivity {
    /**
     * Determine if this Activity is by default an "Time Clock Lite"
     * specific Activity.
     *
     * @return true if this Activity is showing Time Clock Lite
     */
    fun isShowingTimeClockLite(): Boolean
}
