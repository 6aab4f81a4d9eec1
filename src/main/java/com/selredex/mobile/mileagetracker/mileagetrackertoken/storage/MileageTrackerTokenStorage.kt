package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken

/**
 * Simple, generic interface for saving/retrieving [MileageTrackerToken]s.
 */
interface MileageTrackerTokenStorage {
    /**
     * Insert or overwrite the given [MileageTrackerToken] record into storage
     * @param mileageTrackerToken The token to overwrite or insert.
     */
    fun saveMileageTrackerToken(mileageTrackerToken: MileageTrackerToken)

    /**
     * Retrieve the [MileageTrackerToken] of the user-specified "account to auto upload to".
     * @return The user's preference, if it can be found in storage, otherwise null.
     */
    fun findAutoUploadAccount(): MileageTrackerToken?

    /**
     * Persist the user-specified preference on which account should be used to
     * auto-upload mileage entries to.
     * @param nameId The name of the selected account.
     */
    fun saveAutoUploadAccount(nameId: String)

    /**
     * Retrieve a specific [MileageTrackerToken] record from storage, given its display name.
     * @param displayName The display name of the token.
     * @return The [MileageTrackerToken] instance for the display name, if it can be found, otherwise null.
     */
    fun findTokenByDisplayName(displayName: String): MileageTrackerToken?

    /**
     * Retrieve all stored [MileageTrackerToken] records.
     * @return A list of all [MileageTrackerToken] record in storage.
     */
    fun findAllTokens(): List<MileageTrackerToken>

    /**
     * Remove a [MileageTrackerToken] record from storage, given its display name.
     * @param displayName The display name of the token.
     */
    fun deleteTokenByDisplayName(displayName: String)

    /**
     * Removes all stored [MileageTrackerToken] records from storage.
     */
    fun clearAllTokens()
}
