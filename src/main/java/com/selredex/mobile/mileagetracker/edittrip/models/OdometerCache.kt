package com.selredex.mobile.mileagetracker.edittrip.models

/**
 * Simple Bean for storing Trip start and end odometer values.
 */
data class OdometerCache(val startOdometer: Float?, val endOdometer: Float?)
