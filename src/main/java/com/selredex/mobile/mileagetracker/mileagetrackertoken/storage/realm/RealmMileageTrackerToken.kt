/*
 * The Realm-persisted form of a mileage tracker token. copy fills it from a business token, and
 * convertToBusinessObject builds one back, so storage code converts at both edges.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.realm

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * id is the primary key, so insertOrUpdate with an existing id replaces that record. The
 * empty-string defaults let the class be created with no arguments.
 */
open class RealmMileageTrackerToken(@PrimaryKey
                               private var id: String = "",
                               private var displayName: String = "",
                               private var token: String = "",
                               private var baseUrl: String = "") : RealmObject() {

    fun getId(): String {
        return id
    }

    fun setId(id: String) {
        this.id = id
    }

    fun getDisplayName(): String {
        return displayName
    }

    fun setDisplayName(value: String) {
        displayName = value
    }

    fun getToken(): String {
        return token
    }

    fun setToken(value: String) {
        token = value
    }

    fun getBaseUrl(): String {
        return baseUrl
    }

    fun setBaseUrl(value: String) {
        baseUrl = value
    }

    /**
     * Copies all four fields, including id. An empty id is later replaced with a new UUID by
     * RealmMileageTrackerTokenStorage before saving.
     */
    fun copy(mileageTrackerToken: MileageTrackerToken) {
        id = mileageTrackerToken.id
        displayName = mileageTrackerToken.displayName
        token = mileageTrackerToken.token
        baseUrl = mileageTrackerToken.baseUrl
    }

    fun convertToBusinessObject(): MileageTrackerToken {
        return MileageTrackerToken(id, displayName, token, baseUrl)
    }
}
