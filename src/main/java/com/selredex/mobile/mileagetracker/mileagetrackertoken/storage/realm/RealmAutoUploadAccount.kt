/*
 * A Realm record that holds the display name of the stored token chosen as the auto upload
 * account.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.realm

import io.realm.RealmObject

open class RealmAutoUploadAccount(displayName: String = "") : RealmObject() {
    var displayName: String

    init {
        this.displayName = displayName
    }
}
