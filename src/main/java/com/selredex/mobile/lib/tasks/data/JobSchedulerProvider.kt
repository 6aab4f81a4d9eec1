/*
 * Schedules and cancels a one-off broadcast for a Task through AlarmManager. Both paths first
 * enable the task's receiver component. They then build a broadcast PendingIntent from the
 * receiver class, action and request code. Scheduling sets an exact wall-clock alarm, and
 * cancelling clears both the alarm and the PendingIntent.
 */
package com.selredex.mobile.lib.tasks.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.selredex.mobile.lib.tasks.domain.JobScheduler
import com.selredex.mobile.lib.tasks.domain.model.Task

/**
 * Extra under which the broadcast carries the task's request code to its receiver.
 */
const val EXTRA_JOB_SCHEDULING_REQUEST_CODE = "EXTRA_JOB_SCHEDULING_REQUEST_CODE"

class JobSchedulerProvider(
    private val context: Context,
    private val task: Task
) : JobScheduler {
    private val alarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    override fun scheduleJob(timeToExecuteInMilliSeconds: Long) {
        setupPackageManager()

        val pendingIntent = buildPendingIntent()

        scheduleJobUsingAlarmManager(pendingIntent, timeToExecuteInMilliSeconds)
    }

    override fun cancelJob() {
        setupPackageManager()

        val pendingIntent = buildCancelPendingIntent()

        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    private fun setupPackageManager() {
        // Forces the receiver to enabled whatever its manifest default; DONT_KILL_APP stops the
        // change from killing the app process.
        val componentEnabledSettingsName = ComponentName(context, task.receiverClass)
        context.packageManager.setComponentEnabledSetting(componentEnabledSettingsName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    private fun buildPendingIntent(): PendingIntent {
        val intent = Intent(context, task.receiverClass).apply {
            action = task.action
            putExtra(EXTRA_JOB_SCHEDULING_REQUEST_CODE, task.requestCode)
        }

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and intent, so scheduling
        // the same task again replaces the earlier alarm.
        return PendingIntent.getBroadcast(context, task.requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildCancelPendingIntent(): PendingIntent {
        // The intent carries the task action, so it matches the scheduled intent.
        val intent = Intent(context, task.receiverClass).apply {
            action = task.action
        }

        // Extras are ignored when PendingIntents are matched, so omitting the request-code extra
        // still finds the scheduled one.
        return PendingIntent.getBroadcast(context, task.requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun scheduleJobUsingAlarmManager(
        pendingIntent: PendingIntent,
        timeToExecuteInMilliSeconds: Long
    ) {
        // The argument is a delay: 60000 sets the alarm one minute from now, and RTC_WAKEUP wakes
        // the device for it.
        val alarmTime = System.currentTimeMillis() + timeToExecuteInMilliSeconds

        when {
            // From API 23, the idle-allowing call lets the alarm fire during Doze.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarmTime,
                pendingIntent
            )
            else -> alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent)
        }
    }
}
