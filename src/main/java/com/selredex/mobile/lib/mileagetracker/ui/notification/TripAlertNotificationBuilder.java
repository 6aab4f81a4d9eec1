/*
 * Builds Android notifications for trip alerts on one notification channel, which the constructor
 * registers on Android 8.0 and later before any notification is built. buildNotification turns a
 * SelredexNotification's title and message into a notification whose tap opens TrackingActivity
 * with the notification as an extra. It adds up to two action buttons, and each button fires a
 * broadcast carrying that button's action value and the id the caller passed in.
 */
package com.selredex.mobile.lib.mileagetracker.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification;
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity;
import com.selredex.mobile.mileagetracker.util.NotificationUtil;

public class TripAlertNotificationBuilder {
    /**
     * Used both to register the channel and to build every notification here; on Android 8.0+ a
     * notification posted to a channel id that was never registered is not shown.
     */
    public static final String CHANNEL_ID = "com.selredex.mobile.mileagetracker.channel";
    private static final String CHANNEL_NAME = "Selredex";

    protected Context context;
    private NotificationManager manager;

    TripAlertNotificationBuilder(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Registering a channel id that already exists does not reset settings the user has
        // changed, so building this object repeatedly keeps the user's choices.
        this.manager.createNotificationChannel(channel);
    }

    public Notification buildNotification(SelredexNotification notification, int id) {

        Intent intent = new Intent(context, TrackingActivity.class);
        intent.putExtra("notification", notification);
        intent.setAction("com.selredex.mobile.mileagetracker.action.notification");

        // setDefaults(-1) equals DEFAULT_ALL, which turns on default sound, vibration and lights.
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with an equal intent and the same
        // request code would have its extras replaced by this notification's, so the request code
        // from NotificationUtil is what keeps one tap intent apart from another.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSmallIcon(R.mipmap.ic_mileagetracker_nav)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setContentIntent(PendingIntent.getActivity(context, NotificationUtil.getUniqueRequestCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setDefaults(-1);

        // A button is added only when its text is non-null, and icon 0 means no icon.
        // FLAG_ONE_SHOT lets the broadcast be sent once, so a second tap on the same button sends
        // nothing.
        if (notification.getPositiveButtonText() != null) {
            builder.addAction(0, notification.getPositiveButtonText(),
                    PendingIntent.getBroadcast(context, NotificationUtil.getUniqueRequestCode(), getPositiveButtonIntent(notification, id),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }

        if (notification.getNegativeButtonText() != null) {
            builder.addAction(0, notification.getNegativeButtonText(),
                    PendingIntent.getBroadcast(context, NotificationUtil.getUniqueRequestCode(), getNegativeButtonIntent(notification, id),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }

        return builder.build();
    }

    private Intent getPositiveButtonIntent(SelredexNotification notification, int id) {
        // The broadcast carries the button's action value under "action" and the caller's id under
        // "notificationId"; the negative variant below differs only in which action value it
        // reads.
        Intent intent = new Intent("com.selredex.mobile.mileagetracker.action");
        intent.putExtra("action", notification.getPositiveButtonAction());
        intent.putExtra("notificationId", id);
        return intent;
    }

    private Intent getNegativeButtonIntent(SelredexNotification notification, int id) {
        Intent intent = new Intent("com.selredex.mobile.mileagetracker.action");
        intent.putExtra("action", notification.getNegativeButtonAction());
        intent.putExtra("notificationId", id);
        return intent;
    }
}
