/*
 * Hands out TripAlertNotificationBuilder instances, creating a new one on each call with nothing
 * cached or shared.
 */
package com.selredex.mobile.lib.mileagetracker.ui.notification;

import android.content.Context;

/**
 * A factory for {@link TripAlertNotificationBuilder} instances.
 */
public class NotificationBuilderFactory {

    public static TripAlertNotificationBuilder getInstance(Context context) {
        return new TripAlertNotificationBuilder(context);
    }
}
