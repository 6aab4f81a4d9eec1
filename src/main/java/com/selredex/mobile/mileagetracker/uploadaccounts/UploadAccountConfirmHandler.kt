package com.selredex.mobile.mileagetracker.uploadaccounts

/**
 * Lets the adapter hand a tapped account's id to whoever owns the confirm flow.
 */
interface UploadAccountConfirmHandler {
    /**
     * Called when a user confirms upload account action.
     * @param id - the id of the upload account
     */
    fun onConfirm(id: String)
}
