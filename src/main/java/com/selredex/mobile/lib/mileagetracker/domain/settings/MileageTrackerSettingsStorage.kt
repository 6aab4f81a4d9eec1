package com.selredex.mobile.lib.mileagetracker.domain.settings

/** The mileage tracker's settings that trip editing and upload read. */
interface MileageTrackerSettingsStorage {
    /** Upload trips after an ESS login (to the default account). */
    val syncTripsAfterESSLoginOn: Boolean

    /** Offer the odometer fields when editing a trip (where the feature flag allows them). */
    val shouldShowOdometerReading: Boolean
}
