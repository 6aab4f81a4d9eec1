/*
 * Creates a new JobSchedulerProvider for the given task on each call, returning the concrete type
 * rather than the JobScheduler interface.
 */
package com.selredex.mobile.lib.tasks.data.factory

import android.content.Context

import com.selredex.mobile.lib.tasks.data.JobSchedulerProvider
import com.selredex.mobile.lib.tasks.domain.model.Task

import kotlin.jvm.JvmStatic

object JobSchedulerFactory {
    @JvmStatic
    fun getInstance(context: Context, task: Task): JobSchedulerProvider {
        return JobSchedulerProvider(context, task)
    }
}
