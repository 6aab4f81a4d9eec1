/*
 * Declares timing events. Numbers such as duration and timeTaken are stored in details as their
 * decimal text through detailsOf.
 */
package com.selredex.mobile.lib.logger.domain

/** Timings: traces of tracked flows and endpoint latency. */
abstract class AppPerformanceLogEvent(vararg details: Pair<String, Any?>) : LogEvent(detailsOf(*details)) {

    /** A tracked flow ended: its total [duration] in milliseconds, the screen it ended on and how. */
    class traceCompleted(traceName: String, duration: Long, finalScreen: String, status: String) :
        AppPerformanceLogEvent(
            "traceName" to traceName, "duration" to duration, "finalScreen" to finalScreen, "status" to status
        )

    /**
     * traceCompleted sits directly in AppPerformanceLogEvent, so its category is
     * "AppPerformanceLogEvent"; the category of endpointLatency is "Latency".
     */
    object Latency {
        class endpointLatency(timeTaken: Long, deviceName: String?, osVersion: String?, appVersion: String?) :
            AppPerformanceLogEvent(
                "timeTaken" to timeTaken, "deviceName" to deviceName, "osVersion" to osVersion, "appVersion" to appVersion
            )
    }
}
