/*
 * Wires a tracking use case for the given trip holder, listener monitor and notification sender. A
 * new trip service, duration counter, address fetcher and alert helper are built on each call,
 * while trip storage, alert storage and hours configuration storage come from their factories.
 * Trip alerts reach the user through a lambda that turns each alert into a notification sent by
 * the supplied sender.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin;

import android.content.Context;

import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripAlertStorageFactory;
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory;
import com.selredex.mobile.lib.mileagetracker.domain.notification.NotificationSender;
import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.activity.helper.TripAlertHelper;
import com.selredex.mobile.mileagetracker.autotracking.setup.plugin.AutoTrackingHoursConfigurationStorageFactory;
import com.selredex.mobile.mileagetracker.service.TripService;
import com.selredex.mobile.mileagetracker.tracking.address.lookup.IntentServiceTripAddressFetcher;
import com.selredex.mobile.mileagetracker.tracking.application.TrackingListenerMonitor;
import com.selredex.mobile.mileagetracker.tracking.application.TrackingUseCase;
import com.selredex.mobile.mileagetracker.tracking.application.TripAlertNotificationService;
import com.selredex.mobile.mileagetracker.tracking.application.TripHolder;

public class TrackingUseCaseFactory {

    public static TrackingUseCase getInstance(final Context context, TripHolder tripHolder, final TrackingListenerMonitor trackingListenerMonitor, final NotificationSender notificationSender){
        ITripStorage tripStorage = TripStorageFactory.getInstance();
        ITripAlertStorage tripAlertStorage = TripAlertStorageFactory.getInstance();
        TripService tripService = new TripService();
        HandlerTripDurationCounter tripDurationCounter = new HandlerTripDurationCounter(context);
        IntentServiceTripAddressFetcher tripAddressFetcher = new IntentServiceTripAddressFetcher(context);
        // The helper is given the alerts read from alert storage at this moment, when the use case
        // is built.
        TripAlertHelper tripAlertHelper = new TripAlertHelper(tripAlertStorage.getAllTripAlerts());

        // Each alert becomes a notification with its title, its message and a dismiss label. The
        // boolean is true only when the monitor holds a listener at the time the alert is sent,
        // and the id is taken from the sender on each send.
        TripAlertNotificationService tripAlertNotificationService = (tripAlert) -> notificationSender.sendNotification(
                new SelredexNotification(tripAlert.getTitle(),
                        tripAlert.getMessage(),
                        context.getString(R.string.dismiss),
                        0,
                        null,
                        0),
                trackingListenerMonitor.getListener()!=null,
                notificationSender.getNotificationId());

        // Argument order must match the TrackingUseCase constructor. The hours configuration
        // storage is the only dependency fetched inline rather than held in a local.
        return new TrackingUseCase(tripService,tripStorage,AutoTrackingHoursConfigurationStorageFactory.getInstance(context), tripAddressFetcher,tripDurationCounter,tripAlertNotificationService, trackingListenerMonitor, tripHolder, tripAlertHelper);
    }

}
