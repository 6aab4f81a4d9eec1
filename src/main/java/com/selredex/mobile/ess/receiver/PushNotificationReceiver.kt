package com.selredex.mobile.ess.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selredex.mobile.core.flow.AppRoutingUseCase
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/** A BroadcastReceiver to handle launching other activities on notification click. */
class PushNotificationReceiver : BroadcastReceiver() {

    /** Receives a broadcast Intent and then redirects to the appropriate activity. */
    override fun onReceive(context: Context, intent: Intent) {
        // add the parcelable notification back into original intent for consumption further down
        if (intent.hasExtra("pushNotification")) {
            // A missing or null parcelable skips this block, leaving the intent without the
            // flattened extras.
            intent.getParcelableExtra<PushNotification>("pushNotification")?.run {
                intent.putExtra("notificationId", this.notificationId)
                intent.putExtra("accountId", this.accountId)
                intent.putExtra("actionUri", this.actionUri)
                // The mesh detail JSON goes under the "user" key, the same key onMessageReceived
                // reads it from.
                intent.putExtra("user", this.meshDetailJson)
            }
        }

        // Finds the Intent (Activity or otherwise) to use for launching the PendingIntent
        val launchIntent = AppRoutingUseCase.createInstance(context).getActivityIntent(intent)

        // Starting an activity from a receiver requires a new task
        launchIntent.flags = launchIntent.flags or Intent.FLAG_ACTIVITY_NEW_TASK

        // Start our received activity
        context.startActivity(launchIntent)
    }
}
