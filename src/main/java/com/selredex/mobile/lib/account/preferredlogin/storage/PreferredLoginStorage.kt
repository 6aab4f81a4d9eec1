package com.selredex.mobile.lib.account.preferredlogin.storage

import com.selredex.mobile.lib.userconfig.data.models.MeshAccount

/**
 * Preferred login method and account are stored independently, so either may be set while the
 * other returns null.
 */
interface PreferredLoginStorage {
    /**
     * Sets the user's preferred login method.
     *
     * @param preferredLoginMethod the method to use by default
     */
    fun savePreferredLoginMethod(preferredLoginMethod: PreferredLoginMethod)

    /**
     * Gets the user's preferred login method.
     *
     * @return the method to use by default
     */
    fun getPreferredLoginMethod(): PreferredLoginMethod?

    /**
     * Sets the user's preferred login account.
     *
     * @param meshAccount the account to use when performing a preferred login
     */
    fun savePreferredLoginAccount(meshAccount: MeshAccount)

    /**
     * Gets the user's preferred login account.
     *
     * @return the account to use when performing a preferred login
     */
    fun getPreferredLoginAccount(): MeshAccount?

    /**
     * Removes the user's preferred login account.
     */
    fun clearPreferredLoginAccount()

    /**
     * Asks the storage if the notification explaining preferred login should be shown
     *
     * @return true if the notification should be shown
     */
    fun shouldShowNotification(): Boolean

    /**
     * Sets whether or not the notification explaining preferred login should be shown
     */
    fun setShouldShowNotification(newValue: Boolean)
}
