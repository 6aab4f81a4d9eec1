/*
 * Builds a PingCalculator backed by the shared ServerReachabilityHelper instance.
 */
package com.selredex.mobile.lib.login.data.ping

import android.content.Context

class PingCalculatorFactory {
    companion object{
        fun createInstance(context: Context): PingCalculator{
            // Throws ClassCastException if that instance does not implement PingService.
            return PingCalculator(ServerReachabilityHelper.getInstance() as PingService)
        }
    }

}
