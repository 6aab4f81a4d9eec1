/*
 * Decides the units on every read from the default locale's country code, so a locale change takes
 * effect at once.
 */
package com.selredex.mobile.lib.mileagetracker.domain.tracking

import java.util.Locale
import javax.inject.Inject

/** Whether distances show in miles: in the countries that measure roads in miles, by the device locale. */
class MileageTrackerUnitsStorage @Inject constructor() {
    val isImperialUnits: Boolean get() = Locale.getDefault().country in IMPERIAL_COUNTRIES

    private companion object {
        /**
         * Two-letter ISO country codes, compared exactly.
         */
        val IMPERIAL_COUNTRIES = setOf("US", "GB", "LR", "MM")
    }
}
