/*
 * Contract for persisting whether the security notification should still be shown after the user
 * opts out.
 */
package com.selredex.mobile.mileagetracker.service.securitynotification;

interface SecurityNotificationStorage {
    /**
     * stores state persistently
     */
    void doNotShowSecurityNotificationInFuture();
    boolean shouldShowSecurityNotification();
}
