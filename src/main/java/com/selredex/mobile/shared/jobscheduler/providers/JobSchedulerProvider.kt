/*
 * Schedules and cancels one-shot broadcasts to JobSchedulingReceiver through AlarmManager, with
 * each job identified by its request code. Both paths first enable the receiver component and then
 * build a broadcast PendingIntent from that request code and a fixed action. Scheduling also
 * attaches the code as an extra so the receiver can route it. Cancelling rebuilds a matching
 * PendingIntent to find and remove the alarm.
 */
package com.selredex.mobile.shared.jobscheduler.providers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.selredex.mobile.shared.jobscheduler.ACTION_JOB_SCHEDULING_SERVICE
import com.selredex.mobile.shared.jobscheduler.JobSchedulingReceiver
import com.selredex.mobile.shared.jobscheduler.providers.interfaces.JobScheduler

const val EXTRA_JOB_SCHEDULING_REQUEST_CODE = "EXTRA_JOB_SCHEDULING_REQUEST_CODE"

class JobSchedulerProvider(private val context: Context) : JobScheduler {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    override fun scheduleJob(requestCode: Int, timeToExecuteInMilliSeconds: Long) {
        setupPackageManager()

        scheduleJobUsingAlarmManager(buildPendingIntent(requestCode), timeToExecuteInMilliSeconds)
    }

    override fun cancelJob(requestCode: Int) {
        setupPackageManager()

        // Removes the pending alarm, then cancels the PendingIntent itself so it can no longer be
        // sent.
        with(buildCancelPendingIntent(requestCode)) {
            alarmManager.cancel(this)
            cancel()
        }
    }

    /**
     * Turns the receiver component on without killing the app, so the alarm's broadcast can be
     * delivered even if the component was disabled.
     */
    private fun setupPackageManager() {
        val componentName = ComponentName(context, JobSchedulingReceiver::class.java)
        context.packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun buildPendingIntent(requestCode: Int): PendingIntent {
        val intent = Intent(context, JobSchedulingReceiver::class.java).apply {
            action = ACTION_JOB_SCHEDULING_SERVICE
            putExtra(EXTRA_JOB_SCHEDULING_REQUEST_CODE, requestCode)
        }

        // With FLAG_UPDATE_CURRENT, scheduling again with the same request code reuses the
        // existing PendingIntent and its extras are updated. Setting the alarm again then replaces
        // the earlier one.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildCancelPendingIntent(requestCode: Int): PendingIntent {
        // The action is set to match the scheduled intent; extras are omitted because intent
        // matching ignores them.
        val intent = Intent(context, JobSchedulingReceiver::class.java).apply {
            action = ACTION_JOB_SCHEDULING_SERVICE
        }

        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun scheduleJobUsingAlarmManager(pendingIntent: PendingIntent, timeToExecuteInMilliSeconds: Long) {
        // The delay is relative to wall-clock time. For example, a delay of 60000 at time 1000
        // gives an RTC_WAKEUP trigger at 61000.
        val timeToExecute = System.currentTimeMillis() + timeToExecuteInMilliSeconds
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToExecute, pendingIntent)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeToExecute, pendingIntent)
            }
            else -> {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeToExecute, pendingIntent)
            }
        }
    }
}
