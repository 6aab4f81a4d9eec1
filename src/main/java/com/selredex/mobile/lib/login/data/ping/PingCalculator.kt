/*
 * Times a reachability check against a URL and reports that duration, with device and app details,
 * as an analytics latency event.
 */
package com.selredex.mobile.lib.login.data.ping

import com.selredex.mobile.lib.appinfo.domain.DeviceMetaData
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppPerformanceLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger

import java.io.IOException

@LogCtrl(module = LogModule.UTIL)
class PingCalculator(private val pingService: PingService) {

    private val logger = getLogger()
    /**
     * Returns elapsed wall-clock milliseconds whether or not the host answers, and ignores the
     * result of isReachable.
     */
    suspend fun calculatePing(url: String): Long {
        val startTime = System.currentTimeMillis()

        try {
            // Elapsed time covers the reachability check, with a 10 s timeout
            pingService.isReachable(url, 10000)
        } catch (e: IOException) {
            // The IOException is printed and swallowed, so a failed check still returns the time
            // spent until it failed instead of throwing.
            e.printStackTrace()
        }

        val endTime = System.currentTimeMillis()
        return endTime - startTime
    }

    suspend fun logPing(url: String) {
        // Shadows the class logger with its analytics form for this call only.
        val logger = logger.atAnalytics()
        // The check runs before the device lookups, so their cost is not part of the measured
        // time.
        val timeTaken = calculatePing(url)
        val deviceName = DeviceMetaData.getDeviceName()
        val osVersion = DeviceMetaData.getDeviceOSVersion()
        val appVersion = DeviceMetaData.getMobileAppVersion()
        logger.log(
            AppPerformanceLogEvent.Latency.endpointLatency(
                timeTaken,
                deviceName,
                osVersion,
                appVersion
            )
        )
    }
}
