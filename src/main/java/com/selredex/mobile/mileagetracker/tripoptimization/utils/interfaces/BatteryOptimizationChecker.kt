package com.selredex.mobile.mileagetracker.tripoptimization.utils.interfaces

import android.content.Context
import android.os.PowerManager
import com.selredex.mobile.mileagetracker.tripoptimization.utils.BatteryOptimizationCheckerUtil

/** Whether the system's battery optimization leaves this app alone. */
interface BatteryOptimizationChecker {
    fun isIgnoringBatteryOptimizations(): Boolean
    fun isNotIgnoringBatteryOptimizations(): Boolean

    companion object {
        fun getInstance(context: Context): BatteryOptimizationChecker = BatteryOptimizationCheckerUtil(
            context.getSystemService(Context.POWER_SERVICE) as PowerManager, context.packageName
        )
    }
}
