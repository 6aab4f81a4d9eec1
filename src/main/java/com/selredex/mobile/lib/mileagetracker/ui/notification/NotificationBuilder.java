/*
 * Builds and posts system notifications in two steps: buildNotification returns a preset
 * NotificationCompat builder that the caller can adjust and build, and sendNotification posts the
 * finished Notification under an id.
 */
package com.selredex.mobile.lib.mileagetracker.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.selredex.mobile.mileagetracker.R;

public class NotificationBuilder {
    private Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("WeakerAccess")
    public NotificationCompat.Builder buildNotification(String title, String text){
        // On Android 8.0 and later the system shows the notification only if a channel with this
        // id exists; auto-cancel removes it when tapped, and DEFAULT_ALL applies the default
        // sound, vibration and lights.
        return new NotificationCompat.Builder(context, "com.selredex.mobile.mileagetracker.channel")
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSmallIcon(R.mipmap.ic_mileagetracker_nav)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
    }

    @SuppressWarnings("WeakerAccess")
    public void sendNotification(int notificationId, Notification notification){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable nothing is posted and no error is raised;
        // posting again with the same id replaces the earlier notification.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }
}
