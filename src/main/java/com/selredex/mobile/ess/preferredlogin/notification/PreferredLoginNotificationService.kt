package com.selredex.mobile.ess.preferredlogin.notification

/**
 * Service for managing the preferred login notification.
 */
interface PreferredLoginNotificationService {

    /**
     * Shows the user the preferred login notification.
     */
    fun showNotification()

    /**
     * Marks the user as having seen the notification so it will not show again.
     */
    fun didShowNotification()

    /**
     * Turns the notification on or off based on the value passed to it.
     */
    fun resetNotificationPreference(newValue: Boolean)
}
