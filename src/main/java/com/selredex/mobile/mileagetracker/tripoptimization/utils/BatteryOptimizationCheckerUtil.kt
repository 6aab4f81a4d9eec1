/*
 * Asks the platform power manager whether the injected package name is exempt from battery
 * optimizations, and exposes both that answer and its negation through the checker interface.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.utils

import android.os.PowerManager

import com.selredex.mobile.mileagetracker.tripoptimization.utils.interfaces.BatteryOptimizationChecker

/**
 * Determines if this app is part of the battery optimization whitelist.
 */
open class BatteryOptimizationCheckerUtil(
  private val powerManager: PowerManager,
  private val packageName: String
) : BatteryOptimizationChecker {
  /**
   * Queried on every call, so the result follows the current system setting.
   */
  override fun isIgnoringBatteryOptimizations() = powerManager.isIgnoringBatteryOptimizations(packageName)

  /**
   * Built on the method above, so a subclass overriding that check changes this one too.
   */
  override fun isNotIgnoringBatteryOptimizations() = !isIgnoringBatteryOptimizations()
}
