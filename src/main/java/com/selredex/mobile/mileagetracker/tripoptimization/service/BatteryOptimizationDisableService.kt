/*
 * Asks for a battery-optimization exemption only when the checker reports the app is not yet
 * exempt. The prompt itself is left to the injected presenter. When the app is already exempt,
 * disableOptimizations does nothing.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.service

import android.content.Context

import com.selredex.mobile.mileagetracker.tripoptimization.utils.interfaces.BatteryOptimizationChecker

class BatteryOptimizationDisableService(
    private val batteryOptimizationCheckerUtil: BatteryOptimizationChecker,
    private val batteryOptimizationPresenter: BatteryOptimizationPresenter
) {

    fun disableOptimizations() {
        if (batteryOptimizationCheckerUtil.isNotIgnoringBatteryOptimizations()) {
            batteryOptimizationPresenter.askPermission()
        }
    }

    companion object {

        /**
         * Builds the checker from the context. The caller supplies the presenter that carries out
         * the prompt.
         */
        fun getInstance(
            context: Context,
            batteryOptimizationPresenter: BatteryOptimizationPresenter
        ): BatteryOptimizationDisableService {

            return BatteryOptimizationDisableService(
                batteryOptimizationCheckerUtil = BatteryOptimizationChecker.getInstance(context),
                batteryOptimizationPresenter = batteryOptimizationPresenter
            )
        }
    }
}
