/*
 * Declares how to schedule a job for a time given in milliseconds, and cancel it.
 */
package com.selredex.mobile.lib.tasks.domain

interface JobScheduler {
    fun scheduleJob(timeToExecuteInMilliSeconds: Long)
    fun cancelJob()
}
