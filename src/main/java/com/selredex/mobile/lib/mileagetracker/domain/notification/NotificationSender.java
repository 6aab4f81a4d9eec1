package com.selredex.mobile.lib.mileagetracker.domain.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification;
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilderFactory;
import com.selredex.mobile.lib.mileagetracker.ui.notification.TripAlertNotificationBuilder;
import com.selredex.mobile.mileagetracker.service.NotificationService;

public class NotificationSender {
    /**
     * Fixed ids let these alerts be replaced in place and later cancelled by
     * clearTripRelatedNotifications.
     */
    static final int STOPPED_WHILE_TRACKING_NOTIFICATION_ID = 65194;
    static final int MOVEMENT_WHILE_PAUSED_NOTIFICATION_ID = 65193;
    private boolean textToSpeechAvailable = false;
    private Context context;
    /**
     * Text-to-speech instance.
     */
    private TextToSpeech textToSpeech;
    private TripAlertNotificationBuilder tripAlertNotificationBuilder;

    /**
     * Notification manager instance.
     */
    private NotificationManager mNotificationManager;

    public NotificationSender(Context context) {
        this.context = context;
        // Initialization is asynchronous; until onInit reports success no speech is produced, so
        // early notifications are shown but not spoken.
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Make sure we have text-to-speech
                textToSpeechAvailable = status == TextToSpeech.SUCCESS;
            }
        });

        tripAlertNotificationBuilder = NotificationBuilderFactory.getInstance(context);
    }

    /**
     * Shut down the application's text-to-speech engine.
     *
     * This method should be called at a point we know we will no longer need text-to-speech.
     */
    void shutdown() {
        // Text-to-speech needs to know when it is being shut down
        if (textToSpeech != null) textToSpeech.shutdown();
    }

    /**
     * Sends the app notification.
     *
     * @param notification
     * @param tripIsOnGoing
     */
    public void sendNotification(SelredexNotification notification, boolean tripIsOnGoing, int notificationId) {
        // With no trip running a system notification is posted; during a trip the notification is
        // broadcast instead so an open screen can show it as a dialog.
        if(!tripIsOnGoing) {
            // The manager is stored in the field, so clearTripRelatedNotifications does nothing
            // until a notification has been posted on this branch.
            mNotificationManager =
                    (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);

            if (mNotificationManager == null) {
                return;
            }

            mNotificationManager.notify(
                    notificationId,
                    tripAlertNotificationBuilder.buildNotification(notification, notificationId));

            sendVoiceNotification(notification, notificationId);
        } else {
            Intent i = new Intent(NotificationService.NOTIFICATION_INTENT);
            i.putExtra("notification", notification);
            context.sendBroadcast(i);
            // The broadcast path has no system notification id, so a time-based id only keeps the
            // utterance id distinct.
            sendVoiceNotification(notification, getNotificationId());
        }
    }

    /**
     * Retrieves the id to be used for the associated notification.
     *
     * @return The notification id.
     */
    public int getNotificationId() {
        // calculate an id based on the current milliseconds
        long timeCode = System.currentTimeMillis() % 65535;
        // Result lies in 0 to 65534, so ids repeat every 65535 ms; for example 1700000065535 ms
        // gives 0.
        return (int)timeCode;
    }

    /**
     * Removes any notifications related to an active trip.
     *
     * Notifications that related to a specific trip will be cleared once the trip has stopped.
     */
    void clearTripRelatedNotifications() {
        if (mNotificationManager == null) {
            return;
        }

        mNotificationManager.cancel(MOVEMENT_WHILE_PAUSED_NOTIFICATION_ID);
        mNotificationManager.cancel(STOPPED_WHILE_TRACKING_NOTIFICATION_ID);
    }

    /**
     * Sends a text-to-speech representation of the given notification via the device.
     *
     * @param notification the notification to "speak"
     * @param notificationId the notification's id
     */
    private void sendVoiceNotification(SelredexNotification notification, int notificationId) {
        if (textToSpeechAvailable) {
            // speak through the device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // QUEUE_ADD queues each message after any speech already playing instead of
                // cutting it off.
                textToSpeech.speak(notification.getMessage(), TextToSpeech.QUEUE_ADD, null, "speak_" + notificationId);
            } else {
                //noinspection deprecation
                textToSpeech.speak(notification.getMessage(), TextToSpeech.QUEUE_ADD, null);
            }
        }
    }
}
