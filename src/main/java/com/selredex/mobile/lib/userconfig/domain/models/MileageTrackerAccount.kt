package com.selredex.mobile.lib.userconfig.domain.models

/**
 * A mileage-tracker account from the user configuration: the client and employee it belongs to and
 * the URLs its trips, trip alerts, sync checks, receipts and safety-message audits go to.
 */
data class MileageTrackerAccount(
    val clientCode: String = "",
    val eeCode: String = "",
    val uploadTripUrl: String = "",
    val tripAlertUrl: String = "",
    val checkSyncStatusUrl: String = "",
    val addReceiptUrl: String = "",
    val safetyMessageAuditUrl: String = "",
    val companyName: String = "",
    val procCity: String = "",
)
