/*
 * Reads the device's battery saver state from PowerManager. It also posts a fixed tray
 * notification that NotificationBuilderFactory builds from the app's strings.
 */
package com.selredex.mobile.mileagetracker.service

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilderFactory
import com.selredex.mobile.mileagetracker.R

/** Tells whether the device saves power, which can stop automatic tracking, and warns the user in the tray. */
class PowerSaveModeService(private val context: Context) {

    /**
     * True while the system battery saver is on.
     */
    fun isPowerSaveMode(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    fun sendPowerSaveModeNotification() {
        val notification = SelredexNotification(
            context.getString(R.string.app_name_mileage_tracker),
            context.getString(R.string.power_save_mode_auto_tracking),
            context.getString(R.string.dismiss),
            0,
            null,
            0
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            POWER_SAVE_MODE_NOTIFICATION_ID,
            NotificationBuilderFactory.getInstance(context).buildNotification(notification, POWER_SAVE_MODE_NOTIFICATION_ID)
        )
    }

    /**
     * One fixed id, so each new warning replaces the earlier one in the tray rather than adding
     * another.
     */
    private companion object {
        const val POWER_SAVE_MODE_NOTIFICATION_ID = 65196
    }
}
