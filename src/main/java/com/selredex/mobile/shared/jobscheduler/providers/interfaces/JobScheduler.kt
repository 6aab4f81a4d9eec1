/*
 * Contract for scheduling a delayed job by request code and for cancelling it.
 */
package com.selredex.mobile.shared.jobscheduler.providers.interfaces

interface JobScheduler {
    fun scheduleJob(requestCode: Int, timeToExecuteInMilliSeconds: Long)

    fun cancelJob(requestCode: Int)
}
