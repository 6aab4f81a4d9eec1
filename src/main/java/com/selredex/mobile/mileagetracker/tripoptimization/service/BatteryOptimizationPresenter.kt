/*
 * The disable service calls this hook to prompt for the battery-optimization exemption.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.service

interface BatteryOptimizationPresenter {

    fun askPermission()
}
