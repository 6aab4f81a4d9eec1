/*
 * Converts between the plain model and its Realm copy. from derives the primary key from the
 * client and employee codes. toMileageTrackerAccount drops the key again, since the model carries
 * no id.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm

import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A [MileageTrackerAccount] stored in Realm, keyed by "clientCode:eeCode".
 */
open class RealmMileageTrackerAccount(
    @PrimaryKey
    var id: String = "",
    var clientCode: String = "",
    var eeCode: String = "",
    var uploadTripUrl: String = "",
    var tripAlertUrl: String = "",
    var checkSyncStatusUrl: String = "",
    var addReceiptUrl: String = "",
    var safetyMessageAuditUrl: String = "",
    var companyName: String = "",
    var procCity: String = "",
) : RealmObject() {

    fun toMileageTrackerAccount() = MileageTrackerAccount(
        clientCode, eeCode, uploadTripUrl, tripAlertUrl, checkSyncStatusUrl, addReceiptUrl,
        safetyMessageAuditUrl, companyName, procCity,
    )

    companion object {
        // Two accounts with the same codes get the same key; for example, "C1" and "E9" both map
        // to "C1:E9", so a later insertOrUpdate replaces the earlier row.
        fun from(account: MileageTrackerAccount) = with(account) {
            RealmMileageTrackerAccount(
                "$clientCode:$eeCode", clientCode, eeCode, uploadTripUrl, tripAlertUrl,
                checkSyncStatusUrl, addReceiptUrl, safetyMessageAuditUrl, companyName, procCity,
            )
        }
    }
}
